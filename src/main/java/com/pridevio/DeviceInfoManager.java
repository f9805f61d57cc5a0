/*
 * Lazily created singleton that loads assets/pridevio_config.json into a JSONObject when init runs
 * and serves package ids from it as strings. The getters use optString, so before init, or when
 * the file is missing or not JSON, each returns an empty string. getSha1 reads the signing
 * certificate from the package manager instead.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The package's ids from assets/pridevio_config.json.
 */
public class DeviceInfoManager {

    private static DeviceInfoManager instance;

    /**
     * Starts as an empty object rather than null so the getters work before init.
     */
    private JSONObject config = new JSONObject();

    public static synchronized DeviceInfoManager getInstance() {
        if (instance == null) {
            instance = new DeviceInfoManager();
        }
        return instance;
    }

    public void init(Context context) {
        try {
            // A missing asset yields empty text from readAssetFile, which the JSONObject
            // constructor rejects, leaving the previous config in place.
            config = new JSONObject(DeviceInfoUtil.readAssetFile(context, "pridevio_config.json"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getGameId() {
        return config.optString("gameId");
    }

    public String getGameKey() {
        return config.optString("gameKey");
    }

    public String getChannelId() {
        return config.optString("channelId");
    }

    public String getServerId() {
        return config.optString("serverId");
    }

    public String getPkgId() {
        return config.optString("pkgId");
    }

    public String getImei() {
        return config.optString("imei");
    }

    public String getAdId() {
        return config.optString("adId");
    }

    /**
     * SHA-1 of the app's signing certificate as hex, or "" when it has none.
     */
    public String getSha1(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            // Only the first signature is hashed.
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signature.toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two uppercase hex digits, negative ones included, e.g. -1
                // gives FF; a 20-byte SHA-1 yields 40 characters.
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
