/*
 * Report success hooks with empty defaults, so implementers override only those they use.
 */
package com.pridevio;

public interface LogReportCallback extends RequestCallback {
    default void onSuccessReportLog() {
    }

    default void onSuccessChatMonitoringReport() {
    }
}
