/*
 * Holds the trade number from order creation, which pay hands to the store purchase.
 */
package com.fenmevel.core.model;

import java.io.Serializable;

/**
 * An order as the server answers it.
 */
public class PayBean implements Serializable {
    private String out_trade_no;

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
