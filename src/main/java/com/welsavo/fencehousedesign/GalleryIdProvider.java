package com.welsavo.fencehousedesign;

import android.app.Activity;

/**
 * Resolves the id of the gallery a screen shows: the number its class is named with, such as
 * 179701 for Gallery179701.
 */
public final class GalleryIdProvider {
    private GalleryIdProvider() {
    }

    public static int resolveGalleryId(Activity activity) {
        String digits = activity.getClass().getSimpleName().replaceAll("^\\D*", "");
        return digits.matches("\\d+") ? Integer.parseInt(digits) : -1;
    }
}
