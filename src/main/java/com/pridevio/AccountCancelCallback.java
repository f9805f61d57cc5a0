/*
 * Listener for account changes whose success hooks do nothing by default, so callers override only
 * the ones they need.
 */
package com.pridevio;

import com.fenmevel.core.model.UserBean;

public interface AccountCancelCallback extends RequestCallback {
    default void onSuccessChangePhone(UserBean userBean) {
    }

    default void onSuccessAccountCancellation() {
    }
}
