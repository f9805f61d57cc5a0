package com.fenmevel.core.model;

import java.io.Serializable;

/**
 * Order as the server answers it: created (status 0) or notified (status 1, paid).
 */
public class PayBean implements Serializable {
    private String out_trade_no;
    private String productid;
    private String money;
    private int status;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getProductid() {
        return productid;
    }

    public String getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }
}
