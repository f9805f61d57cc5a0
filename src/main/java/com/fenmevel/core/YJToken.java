/*
 * Copies uid, username and token out of a UserBean once, into final fields. The game keeps a fixed
 * snapshot that later reassignments on the bean do not reach.
 */
package com.fenmevel.core;

import com.fenmevel.core.model.UserBean;

/**
 * What the game gets on login: built from the logged-in UserBean.
 */
public class YJToken {
    private final String uid;
    private final String username;
    private final String token;

    public YJToken(UserBean userBean) {
        uid = userBean.getUid();
        username = userBean.getUsername();
        token = userBean.getToken();
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
