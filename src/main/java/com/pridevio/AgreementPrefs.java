/*
 * Keeps flags and strings in one private preferences file. Writes use apply, so they are saved in
 * the background.
 */
package com.pridevio;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Consent per device id, and the last logged-in user.
 */
public class AgreementPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pridevio_agreement", Context.MODE_PRIVATE);
    }

    public static boolean isAgreed(String deviceId) {
        // Consent is keyed by device id, so an id with no stored entry reads as not agreed.
        return prefs(DeviceInfoUtil.getContext()).getBoolean("agreed_" + deviceId, false);
    }

    public static void setAgreed(Context context, boolean agreed) {
        // setAgreed looks up the device id itself, while isAgreed takes it from the caller. Both
        // must give the same id for stored consent to be found.
        prefs(context).edit().putBoolean("agreed_" + DeviceInfoUtil.getDeviceId(), agreed).apply();
    }

    public static void saveUserId(Context context, String userId) {
        prefs(context).edit().putString("user_id", userId).apply();
    }

    public static void saveUserJson(Context context, String json) {
        prefs(context).edit().putString("user_json", json).apply();
    }
}
