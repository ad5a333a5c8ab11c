package com.welsavo.fencehousedesign;

import android.app.Activity;
import android.content.Intent;

/**
 * How "set as wallpaper" reaches the system: through the ACTION_ATTACH_DATA chooser, and what
 * happens when no activity takes that chooser.
 */
public final class WallpaperSetter {
    private WallpaperSetter() {
    }

    /** This app hands the photo to the set-as chooser wherever the platform lets it. */
    public static boolean usesSetAsChooser() {
        return true;
    }

    /**
     * This app has no set-as handler of its own, so a refused chooser falls back to writing the
     * asset to the wallpaper directly.
     */
    public static boolean hasFallbackHandler() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    public static void handleFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
