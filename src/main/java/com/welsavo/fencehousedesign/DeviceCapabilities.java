package com.welsavo.fencehousedesign;

import android.content.res.Resources;

/**
 * What the device can do, read from its own system configuration.
 */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /**
     * True when the device's configuration turns the wallpaper service off, as on watches and
     * some TVs.
     */
    public static boolean isWallpaperUnsupported() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        return id != 0 && !system.getBoolean(id);
    }
}
