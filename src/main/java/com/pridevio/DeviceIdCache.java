/*
 * Static store for one device id in a private SharedPreferences file; init must run first since
 * the other methods use prefs, and getDeviceId returns an empty string until an id is saved or
 * after clearCache.
 */
package com.pridevio;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device id sent to the server, chosen once per user and kept.
 */
public class DeviceIdCache {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("pridevio_device_cache", Context.MODE_PRIVATE);
    }

    public static void clearCache() {
        prefs.edit().remove("device_id").apply();
    }

    public static String getDeviceId() {
        return prefs.getString("device_id", "");
    }

    public static void saveDeviceId(String deviceId) {
        prefs.edit().putString("device_id", deviceId).apply();
    }
}
