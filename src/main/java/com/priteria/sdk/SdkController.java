/*
 * Starts two analytics integrations from one activity, records open and close events, and batches
 * custom event values for later sending. initController must run first: it stores the activity
 * that every later AppsFlyer call uses. Custom events work in two steps: addEventToMap fills a
 * shared static map, then trackCustomEvent sends it and resets it.
 */
package com.priteria.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.appsflyer.AppsFlyerLib;
import com.own.sdk.appanalyticstracker.b;

import java.util.HashMap;
import java.util.Map;

public class SdkController {

    private static final String devKey = "YOUR_APPSFLYER_DEV_KEY";
    private static final String senderId = "YOUR_SENDER_ID";

    //analytics app related
    private static final String appAnalyticsKey = "YOUR_APP_ANALYTICS_KEY";


    /**
     * Both flags start true and nothing here changes them, so initController runs both setups.
     */
    private static boolean isAppAnalyticsSdkEnabled=true;
    private static boolean isAppsFlyerSdkEnabled=true;

    /**
     * The activity is kept in a static field until destroyInstance clears it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;

    /**
     * Starts null and is reused across calls; it is reset only by trackCustomEvent.
     */
    private static Map<String,Object> data;

    public static void initController(Activity mAct){
        activity=mAct;
        if(isAppAnalyticsSdkEnabled){
            initAppAnalyticsSdk();
        }
        if(isAppsFlyerSdkEnabled){
            initAppsflyer(devKey,senderId);
        }
    }

    /**
     * Uninstall tracking is set up before the SDK is initialised, and the launch event is sent
     * last, once tracking has started.
     */
    private static void initAppsflyer(String devKey, String senderId){
        setUpUninstallTracking(senderId);
        setUpSdk(devKey);
        trackAppLaunchEvent();
    }

    private static void initAppAnalyticsSdk(){
        if(activity!=null) {
            new b(activity, appAnalyticsKey);
        }
    }

    private static void setUpSdk(String devKey){
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        //for IMEI
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The IMEI is sent only when READ_PHONE_STATE is granted; otherwise it is skipped and only
        // the Android ID is set.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // get IMEI
            AppsFlyerLib.getInstance().setImeiData(telephonyManager.getDeviceId());
        }
        AppsFlyerLib.getInstance().setAndroidIdData(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        AppsFlyerLib.getInstance().init(devKey, null,activity.getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(activity.getApplication(),devKey);
    }

    private static void setUpUninstallTracking(String senderId){
        AppsFlyerLib.getInstance().enableUninstallTracking(senderId);
    }

    private static void trackAppLaunchEvent(){
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_event_start", System.currentTimeMillis());
        AppsFlyerLib.getInstance().trackEvent(activity, "App Open", eventValue);
    }

    public static void destroyInstance(){
        if(isAppsFlyerSdkEnabled) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_event_end", System.currentTimeMillis());
            AppsFlyerLib.getInstance().trackEvent(activity, "App Closed", eventValue);
            // The activity is cleared only when AppsFlyer is enabled.
            activity = null;
        }
    }

    /**
     * A repeated key replaces the earlier value for the next event.
     */
    public static void addEventToMap(String eventKey,String eventVal){
        if(data==null){
            data=new HashMap<>();
        }
        data.put(eventKey,eventVal);
    }

    public static void trackCustomEvent(String event){
        if(isAppsFlyerSdkEnabled) {
            AppsFlyerLib.getInstance().trackEvent(activity, event, data);
        }
        // The map is cleared even when AppsFlyer is disabled, so values never carry over to the
        // next event; if nothing was added, null is sent.
        data=null;
    }
}
