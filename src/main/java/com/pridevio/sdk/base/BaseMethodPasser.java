/*
 * Signal with two outcomes and no payload: onPass or onFail.
 */
package com.pridevio.sdk.base;

public interface BaseMethodPasser {
    void onPass();

    void onFail();
}
