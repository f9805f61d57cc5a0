/*
 * Turns a WeChat auth code and state into a platform login through OpenApiModel.loginWithWechat,
 * with LoginResultHandler handling the result.
 */
package com.pridevio;

import android.app.Activity;

import com.pridevio.sdk.callback.MethodPasserCallback;

/**
 * Logs in with the code WeChat's auth gave; onPass runs once the user is logged in.
 */
public class WxLoginRequest {

    private final Activity activity;

    public WxLoginRequest(Activity activity) {
        this.activity = activity;
    }

    public void login(String code, String state, MethodPasserCallback callback) {
        // callback::onPass is bound here, so a null callback throws NullPointerException before
        // any request is sent.
        new OpenApiModel(1).loginWithWechat(code, state, new LoginResultHandler(activity, callback::onPass));
    }
}
