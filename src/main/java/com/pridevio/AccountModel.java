package com.pridevio;

public interface AccountModel {
    void changePhone(String id, String ran, String oldVal, String old, AccountCancelCallback callback);

    void accountCancellation(AccountCancelCallback callback);
}
