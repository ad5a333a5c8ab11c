/*
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad and hides the ad slot.
 */
package com.welsavo.fencehousedesign;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdBannerHelper {
    private AdBannerHelper() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
