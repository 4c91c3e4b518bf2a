/*
 * Builds Play Store view intents, a publisher search from the R.string.publisher text and a
 * details page for a given package name, for the caller to start.
 */
package com.evvolia.tkochess.wgmf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open Google Play: the publisher's page and a product's page.
 */
class callShop {

    static Intent shopHomepageGoogle(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + context.getString(R.string.publisher)));
    }

    static Intent shopProductGoogle(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}
