/*
 * Receives a suggested account name and a tag object that carries the whole suggestion.
 */
package com.pridevio;

public interface RandomAccountCallback {
    void onAccountLoaded(String account, Object tag);
}
