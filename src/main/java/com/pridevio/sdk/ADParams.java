package com.pridevio.sdk;

import java.io.Serializable;

/**
 * One reward-video placement; listed in the package config's watch_ad.advs.
 */
public class ADParams implements Serializable {

    private String placementid = "";
    private String userId = "";
    private String rewardName = "";
    private int rewardAmount;

    public String getPlacementid() {
        return placementid;
    }

    public void setPlacementid(String placementid) {
        this.placementid = placementid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
}
