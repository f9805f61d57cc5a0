/*
 * One success hook per login kind, each empty by default; failures arrive through the inherited
 * RequestCallback onFailure.
 */
package com.pridevio;

import com.fenmevel.core.model.UserBean;

public interface LoginCallback extends RequestCallback {
    default void onSuccessAccountLogin(UserBean userBean) {
    }

    default void onSuccessWXLogin(UserBean userBean) {
    }

    default void onSuccessPhoneNumberOperatorLogin(UserBean userBean) {
    }

    default void onSuccessChannelLogin(UserBean userBean) {
    }
}
