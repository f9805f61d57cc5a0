/*
 * Reward ad result: either the rewarded placement id, or a failure code and message.
 */
package com.pridevio.sdk.callback;

public interface ADCallback {
    void onRewarded(String placementId);

    void onFailed(int code, String message);
}
