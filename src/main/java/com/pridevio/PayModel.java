/*
 * Channel payment requests: create an order and notify one, each answering through a PayCallback.
 */
package com.pridevio;

import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.model.PayBean;

public interface PayModel {
    void createChannelOrder(YLPayParams payParams, String chid, PayCallback payCallback);

    void notifyChannelOrder(String chid, String type, String data, PayBean payBean, PayCallback payCallback);
}
