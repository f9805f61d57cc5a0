/*
 * Success callback with a single method and no failure method of its own.
 */
package com.pridevio.sdk.base;

/**
 * Receives the data part of a successful server reply as a JSON string.
 */
public interface BaseBeanCallBack {
    void onSuccess(String s);
}
