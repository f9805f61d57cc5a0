/*
 * Notified when customer service closes; set through SdkPresenter.setCustomerServiceListener.
 */
package com.pridevio.sdk.listener;

public interface CustomerServiceListener {
    void onCustomerServiceClosed();
}
