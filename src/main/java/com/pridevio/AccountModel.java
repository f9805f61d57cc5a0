/*
 * Declares the phone change and account cancellation requests, both answered through an
 * AccountCancelCallback.
 */
package com.pridevio;

public interface AccountModel {
    void changePhone(String value, String verify, String oldValue, String action, AccountCancelCallback callback);

    void accountCancellation(AccountCancelCallback callback);
}
