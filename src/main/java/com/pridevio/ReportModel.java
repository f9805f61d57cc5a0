/*
 * Contract for heartbeat, registration, red envelope and role reports, each answering through the
 * given ReportCallback.
 */
package com.pridevio;

import com.fenmevel.core.YLUserExtraData;

public interface ReportModel {
    void loadHeartbeatEvent(ReportCallback callback);

    void loadMediaRegistrationEventReport(ReportCallback callback);

    void requestRedEnvelope(YLUserExtraData data, ReportCallback callback);

    void reportRoleEvent(YLUserExtraData data, ReportCallback callback);
}
