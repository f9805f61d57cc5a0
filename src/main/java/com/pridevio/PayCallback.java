/*
 * Payment success hooks for order creation and order notification, both empty by default.
 */
package com.pridevio;

import com.fenmevel.core.model.PayBean;

public interface PayCallback extends RequestCallback {
    default void onSuccessChannelCreateOrder(PayBean payBean) {
    }

    default void onSuccessChannelOrderNotify(PayBean payBean) {
    }
}
