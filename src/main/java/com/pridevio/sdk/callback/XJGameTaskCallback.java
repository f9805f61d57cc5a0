/*
 * Receives game task info after registration through SdkPresenter.registerGameTaskCallback.
 */
package com.pridevio.sdk.callback;

import com.pridevio.sdk.XJGameTaskInfo;

public interface XJGameTaskCallback {
    void onTaskReported(XJGameTaskInfo info);
}
