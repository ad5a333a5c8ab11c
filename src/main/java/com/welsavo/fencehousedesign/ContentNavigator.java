package com.welsavo.fencehousedesign;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a content screen from a list screen.
 */
public final class ContentNavigator {
    private ContentNavigator() {
    }

    public static void startContent(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
