/*
 * Callback for ReportModel calls, with one empty default per report kind so an implementer
 * overrides only the replies it waits for; every failure arrives through
 * RequestCallback.onFailure.
 */
package com.pridevio;

import com.pridevio.sdk.bean.CurrencyDataBean;
import com.pridevio.sdk.bean.HeartbeatEventBean;
import com.pridevio.sdk.bean.RedEnvelopeBean;

public interface ReportCallback extends RequestCallback {
    default void onSuccessReportLog() {
    }

    default void onSuccessHeartbeatEvent(HeartbeatEventBean bean) {
    }

    default void onSuccessMediaRegistrationEventReport(CurrencyDataBean bean) {
    }

    default void onSuccessRedEnvelope(RedEnvelopeBean bean) {
    }
}
