/*
 * Serializable holder of one placement id; it defaults to an empty string, and XJADs passes it on
 * as it is.
 */
package com.pridevio.sdk;

import java.io.Serializable;

/**
 * One reward-video placement; listed in the package config's watch_ad.advs.
 */
public class ADParams implements Serializable {

    private String placementid = "";

    public String getPlacementid() {
        return placementid;
    }

    public void setPlacementid(String placementid) {
        this.placementid = placementid;
    }
}
