/*
 * Makes account suggestions locally with SecureRandom and serves them through one lazily created
 * shared instance. requestAccount builds a RandomAccountBean and hands its username, together with
 * the bean itself as the tag, straight to the callback on the calling thread, before it returns.
 */
package com.pridevio;

import android.app.Activity;

import com.fenmevel.core.model.RandomAccountBean;

import java.security.SecureRandom;

/**
 * Suggests an account and password that pass the register screen's rules.
 */
public class RandomAccountProvider {

    /**
     * 32 symbols with no l, o, 0 or 1, so nextInt(32) picks each symbol with equal chance.
     */
    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyz23456789";
    private static RandomAccountProvider instance;
    private final SecureRandom random = new SecureRandom();

    public static synchronized RandomAccountProvider getInstance() {
        if (instance == null) {
            instance = new RandomAccountProvider();
        }
        return instance;
    }

    public void requestAccount(Activity activity, RandomAccountCallback callback) {
        // The username is "yj" plus 8 symbols, 10 characters in all, and the password is 8
        // symbols.
        RandomAccountBean bean = new RandomAccountBean("yj" + randomText(8), randomText(8));
        callback.onAccountLoaded(bean.getUsername(), bean);
    }

    /**
     * Appends length symbols drawn independently; a length of 0 gives an empty string.
     */
    private String randomText(int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return builder.toString();
    }
}
