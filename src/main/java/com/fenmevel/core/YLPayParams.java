/*
 * Plain holder for one purchase request. The game fills it with setters, and pay passes it to
 * order creation and the store purchase, with no checks made here.
 */
package com.fenmevel.core;

/**
 * One purchase as the game describes it; strings start empty so every field can be sent.
 */
public class YLPayParams {

    /**
     * The amount is kept as a string; no parsing or range check happens in this class.
     */
    private String money = "";
    private String cburl = "";
    private String attach = "";
    private String sid = "";
    private String servername = "";
    private String roleid = "";
    private String rolename = "";
    private String roleLevel = "";
    /**
     * Used for order creation, and also directly as the store product id for purchases and
     * subscription status queries.
     */
    private String productid = "";
    private String productdesc = "";
    private String productname = "";
    private String vip = "";
    /**
     * A string flag passed on exactly as set; this class gives it no meaning.
     */
    private String istest = "";
    /**
     * Defaults to false, so purchases are one-time unless set. Pay passes it to the store
     * purchase.
     */
    private boolean subscription;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCburl() {
        return cburl;
    }

    public void setCburl(String cburl) {
        this.cburl = cburl;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getIstest() {
        return istest;
    }

    public void setIstest(String istest) {
        this.istest = istest;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }
}
