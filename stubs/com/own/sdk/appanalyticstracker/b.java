package com.own.sdk.appanalyticstracker;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the app-analytics tracker, which no registry serves: starting it only logs the
 * app and the key it was started for.
 */
public class b {

    public b(Activity activity, String appAnalyticsKey) {
        Log.i("AppAnalyticsTracker", "started for " + activity.getPackageName() + ", key " + appAnalyticsKey);
    }
}
