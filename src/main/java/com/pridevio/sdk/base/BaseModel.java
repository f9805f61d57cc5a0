/*
 * Base for the server models: each instance builds its own Retrofit ApiService and keeps
 * apiVersion as given.
 */
package com.pridevio.sdk.base;

import android.os.Handler;
import android.os.Looper;

import com.fenmevel.core.YLManager;
import com.pridevio.NetConstants;

import retrofit2.Retrofit;

/**
 * Holds the Retrofit service for the server: the config's sdk domain once loaded, NetConstants
 * before that. Replies are delivered on the main thread.
 */
public class BaseModel {

    public final int apiVersion;
    public final ApiService requestAPI;

    public BaseModel(int apiVersion) {
        this.apiVersion = apiVersion;
        // The URL is chosen once, when the model is built, so a model built before StartupTask
        // stores the config keeps NetConstants.SDK_URL.
        String url = YLManager.getInstance().getPackageDetailBean() == null ? NetConstants.SDK_URL : YLManager.getInstance().getSDKUrl();
        Handler handler = new Handler(Looper.getMainLooper());
        // Relative endpoint paths need a base URL that ends in "/", so one is added when it is
        // missing.
        requestAPI = new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .callbackExecutor(handler::post)
                .build()
                .create(ApiService.class);
    }
}
