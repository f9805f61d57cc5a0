/*
 * Receives WeChat's auth code and state, which XJADs.wxLogin forwards here.
 */
package com.pridevio.sdk.callback;

public interface LoginTypeCallback {
    void onWXLoginSuccessResult(String code, String state);
}
