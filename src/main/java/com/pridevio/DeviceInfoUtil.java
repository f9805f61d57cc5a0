/*
 * Static device and package helpers that read through an application context stored by init, which
 * must run before the context-based calls. Lookups report a missing value or NameNotFoundException
 * as an empty string, or "0" for the version, rather than throwing. The last click time is state
 * shared by all isFastClick callers.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;

import com.fenmevel.core.model.UserBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import stubs.oaid.OaidService;

public class DeviceInfoUtil {

    private static final long FAST_CLICK_MILLIS = 500;
    private static Context context;
    private static long lastClickTime = 0;

    public static void init(Context ctx) {
        // Keeps the application context, not the passed one, so the static field does not hold an
        // Activity alive.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The fallback id: made once and stored.
     */
    public static String getDeviceId() {
        SharedPreferences prefs = context.getSharedPreferences("pridevio_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", "");
        if (id.isEmpty()) {
            // 32 hex characters: a random UUID without its four dashes.
            id = UUID.randomUUID().toString().replace("-", "");
            // Uses its own preferences file, separate from DeviceIdCache's, so clearing that cache
            // does not reset this id.
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getOaid() {
        return OaidService.getOaid();
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMetaValue(String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionCode() {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static String readAssetFile(Context ctx, String name) {
        try (InputStream in = ctx.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies 4 KB at a time and decodes UTF-8 only after all bytes are in, so multibyte
            // characters split across chunks stay whole.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean hasPermission(Context ctx, String permission) {
        return ctx.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String userBeanToJson(UserBean userBean) {
        return JsonUtil.toJson(userBean);
    }

    /**
     * True when called again within FAST_CLICK_MILLIS of the last call.
     */
    public static synchronized boolean isFastClick(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        // The first call is never fast; every call resets the timer, e.g. calls at 1000, 1300 and
        // 1600 ms make the last two fast.
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MILLIS;
        lastClickTime = now;
        return fast;
    }
}
