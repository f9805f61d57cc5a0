/*
 * Static server URLs filled by init from the config asset: sdkUrl is required and the other
 * addresses fall back to it.
 */
package com.pridevio;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server addresses used until the package config names its own; read from
 * assets/pridevio_config.json, the setting that points the SDK at its server.
 */
public class NetConstants {
    public static String SDK_URL = "";
    public static String PAY_URL = "";
    public static String REPORT_URL = "";
    public static String CST_URL = "";
    public static String DEFAULT_DOMAIN = "";

    public static void init(Context context) {
        try {
            JSONObject config = new JSONObject(DeviceInfoUtil.readAssetFile(context, "pridevio_config.json"));
            // If sdkUrl is missing, getString throws before any field is set, so all stay empty;
            // with only sdkUrl given, PAY_URL, REPORT_URL and CST_URL equal it and DEFAULT_DOMAIN
            // is empty.
            SDK_URL = config.getString("sdkUrl");
            PAY_URL = config.optString("payUrl", SDK_URL);
            REPORT_URL = config.optString("reportUrl", SDK_URL);
            CST_URL = config.optString("cstUrl", SDK_URL);
            DEFAULT_DOMAIN = config.optString("defaultDomain");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
