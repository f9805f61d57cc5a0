/*
 * Login and registration requests, one per sign-in route; each reports through its LoginCallback,
 * whose success hooks or onFailure receive the outcome.
 */
package com.pridevio;

public interface LoginModel {
    void registerAccount(String account, String password, LoginCallback loginCallback);

    void loginWithAccount(String account, String password, LoginCallback loginCallback);

    void loginWithWechat(String code, String state, LoginCallback loginCallback);

    void loginWithPhoneOperator(String token, String carrier, LoginCallback loginCallback);

    void loginWithChannel(String chid, String type, String data, LoginCallback loginCallback);
}
