/*
 * One string field with no setter, so result is null unless something outside this class sets it.
 */
package com.pridevio.sdk.bean;

/**
 * The server's plain acknowledgement of a report.
 */
public class CurrencyDataBean {
    private String result;

    public String getResult() {
        return result;
    }
}
