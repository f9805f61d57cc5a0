/*
 * Contract for sending report events and chat monitoring parameters, with results delivered
 * through a LogReportCallback.
 */
package com.pridevio;

import com.pridevio.sdk.XJMonitoringParams;

import java.util.HashMap;

public interface LogModel {
    void sendReport(String act, String media, HashMap<String, String> extension, LogReportCallback callback);

    void reportChatMonitoring(XJMonitoringParams params, LogReportCallback logReportCallback);
}
