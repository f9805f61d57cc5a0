/*
 * Holds role and server details the game submits. submitExtendData stores and reports it, and
 * openCustomerService copies its role and server fields into the page URL.
 */
package com.fenmevel.core;

/**
 * Role data the game submits; dataType picks the reported act (1 enterServer ... 5 exitGame).
 */
public class YLUserExtraData {

    /**
     * Starts at 0, which is outside the listed acts, until set. submitExtendData logs it after a
     * successful report.
     */
    private int dataType;
    private String roleID = "";
    private String roleName = "";
    private String roleLevel = "";
    /**
     * Kept as a string; no time format is checked here.
     */
    private String roleCreateTime = "";
    private String serverID = "";
    private String serverName = "";
    private String gender = "";
    private String vip = "";

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
