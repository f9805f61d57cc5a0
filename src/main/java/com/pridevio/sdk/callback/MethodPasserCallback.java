/*
 * Bare success signal; WxLoginRequest passes onPass on to LoginResultHandler.
 */
package com.pridevio.sdk.callback;

public interface MethodPasserCallback {
    void onPass();
}
