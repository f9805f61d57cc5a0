/*
 * Reports one product's state as a product id and an active flag.
 */
package com.pridevio.sdk.callback;

public interface StatusCallBack {
    void onStatus(String productId, boolean active);
}
