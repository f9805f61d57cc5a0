/*
 * Holds one package's configuration: plain values, several nested sections, and the agreement and
 * privacy links. The outer fields have no setters, so their values come in by means other than
 * these methods, such as deserialization. Most getters for nested sections, and many string
 * getters, return a fresh default object or an empty string in place of null, so callers can chain
 * calls without null checks. That default is never stored, so each call on a missing section
 * builds a new object, and anything written to it is lost. Some getters, such as getQzf, getShare,
 * getWatchAD, getPrivacy and getProtocol, still return null.
 */
package com.fenmevel.core.model;

import com.pridevio.sdk.ADParams;

import java.io.Serializable;
import java.util.ArrayList;

public class PackageDetailBean implements Serializable {

    /**
     * Fixes the serialized form's version so stored instances stay readable after compatible
     * changes. The nested classes declare none, so their version is computed from their class
     * shape.
     */
    private static final long serialVersionUID = 5738056248099073078L;

    /**
     * id,name,url,logurl,ofilog,ofipay,authtype,status,os,sort,gameid,pkgbnd,onlinetime
     */
    private int id;
    private String name;
    private String url;
    private String logurl;
    /**
     * These int fields read 0 when nothing sets them. Callers cannot tell 0 from a missing value.
     */
    private int ofilog;
    private int ofipay;
    private int authtype;
    private int status;
    private int os;
    private int sort;
    private int gameid;
    private String pkgbnd;
    private String onlinetime;

    private String ui_logo;

    private QZF qzf;

    private String float_icon;

    private String share_wxAppId;

    private String share_wxAppKey;

    private Domain domain;

    private BeforeNotice before_notice;

    private AfterNotice after_notice;

    private WatchAD watch_ad;

    private HideRegType hide_reg_type;

    private String show_service;

    private String show_unbind;

    private Share share;

    private String h5centerurl;

    /**
     * Each SDKType getter falls back to a new SDKType, whose report type is "" and wakestore is 0.
     */
    private SDKType jrtt;
    private SDKType gdt;
    private SDKType baidu;
    private SDKType taptap;
    private SDKType ks;
    private SDKType wechat;
    private SDKType uc;
    private PhoneSDKData rapid;

    private String csturl;

    // 隐私政策
    private String privacy;
    // 用户协议
    private String protocol;

    private String h5entry;

    /**
     * Defaults to 2 when an instance is built by normal construction and nothing else sets the
     * field.
     */
    private int logoff = 2;

    public AfterNotice getAfter_notice() {
        // A fresh AfterNotice has state 0, close 0, a null close_time, and text that reads as "".
        if (after_notice == null) {
            return new AfterNotice();
        }
        return after_notice;
    }

    public int getAuthtype() {
        return authtype;
    }

    public SDKType getBaiDu() {
        if (baidu == null) {
            return new SDKType();
        }
        return baidu;
    }

    public BeforeNotice getBefore_notice() {
        if (before_notice == null) {
            return new BeforeNotice();
        }
        return before_notice;
    }

    public String getCsturl() {
        return csturl;
    }

    /**
     * Domain is a non-static inner class, so the fallback here is bound to this bean and all three
     * of its getters return "".
     */
    public Domain getDomain() {
        if (domain == null) {
            return new Domain();
        }
        return domain;
    }

    public String getFloat_icon() {
        // A null or empty value falls back to a fixed logo URL, the same one getUi_logo uses.
        if (float_icon == null || "".equals(float_icon)) {
            return "https://cdn.example/uploads/login_logo.png";
        }
        return float_icon;
    }

    public SDKType getGDT() {
        if (gdt == null) {
            return new SDKType();
        }
        return gdt;
    }

    public int getGameid() {
        return gameid;
    }

    public String getH5centerurl() {
        // Returns "" in place of null. An explicit empty string passes through unchanged.
        if (h5centerurl == null) {
            return "";
        }
        return h5centerurl;
    }

    public String getH5entry() {
        return h5entry;
    }

    /**
     * When this is missing, all five getters of the fallback return "", which callers cannot tell
     * apart from empty configured values.
     */
    public HideRegType getHide_reg_type() {
        if (hide_reg_type == null) {
            return new HideRegType();
        }
        return hide_reg_type;
    }

    public int getId() {
        return id;
    }

    /**
     * Reads indent_icon, a field declared just below this method, and returns "" in place of null.
     */
    public String getIndent_icon() {
        if (indent_icon == null) {
            return "";
        }
        return indent_icon;
    }

    private String indent_icon;

    public SDKType getJRTT() {
        if (jrtt == null) {
            return new SDKType();
        }
        return jrtt;
    }

    public SDKType getKS() {
        if (ks == null) {
            return new SDKType();
        }
        return ks;
    }

    public int getLogoff() {
        return logoff;
    }

    public String getLogurl() {
        return logurl;
    }

    public String getName() {
        return name;
    }

    public int getOfilog() {
        return ofilog;
    }

    public int getOfipay() {
        return ofipay;
    }

    public String getOnlinetime() {
        return onlinetime;
    }

    public int getOs() {
        return os;
    }

    public String getPkgbnd() {
        return pkgbnd;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getProtocol() {
        return protocol;
    }

    public QZF getQzf() {
        return qzf;
    }

    /**
     * The fallback PhoneSDKData returns "" from getAppid.
     */
    public PhoneSDKData getRapid() {
        if (rapid == null) {
            return new PhoneSDKData();
        }
        return rapid;
    }

    public Share getShare() {
        return share;
    }

    public String getShare_wxAppId() {
        return share_wxAppId;
    }

    public String getShare_wxAppKey() {
        return share_wxAppKey;
    }

    public String getShow_service() {
        return show_service;
    }

    public String getShow_unbind() {
        return show_unbind;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public SDKType getTaptap() {
        if (taptap == null) {
            return new SDKType();
        }
        return taptap;
    }

    public SDKType getUC() {
        if (uc == null) {
            return new SDKType();
        }
        return uc;
    }

    public String getUi_logo() {
        // Unlike most string getters here, this one also replaces an empty string, not only null.
        if (ui_logo == null || "".equals(ui_logo)) {
            return "https://cdn.example/uploads/login_logo.png";
        }
        return ui_logo;
    }

    public String getUrl() {
        return url;
    }

    /**
     * No fallback here, so callers must handle null when the section is absent.
     */
    public WatchAD getWatchAD() {
        return watch_ad;
    }

    public SDKType getWechat() {
        if (wechat == null) {
            return new SDKType();
        }
        return wechat;
    }

    /**
     * Like every nested class except AfterNotice, this is a non-static inner class, so each
     * instance needs an enclosing PackageDetailBean.
     */
    public class Domain implements Serializable {
        private String report;
        private String pay;
        private String sdk;

        public String getPay() {
            if (pay == null) {
                return "";
            }
            return pay;
        }

        public String getReport() {
            if (report == null) {
                return "";
            }
            return report;
        }

        public String getSdk() {
            if (sdk == null) {
                return "";
            }
            return sdk;
        }

    }

    /**
     * Its getters pass values through unchanged, so condition and pf may be null.
     */
    public class QZF implements Serializable {
        private int enable;
        private String condition;
        private int pmid_1;
        private String pf;

        public String getCondition() {
            return condition;
        }

        public int getEnable() {
            return enable;
        }

        public String getPf() {
            return pf;
        }

        public int getPmid_1() {
            return pmid_1;
        }
    }

    public class Share implements Serializable {
        private String url;
        private String img;
        private String type;

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    public class HideRegType implements Serializable {
        private String account;
        private String mobile;
        private String wechat;
        private String rapid;
        private String web;

        public String getAccount() {
            if (account == null) {
                return "";
            }
            return account;
        }

        public String getMobile() {
            if (mobile == null) {
                return "";
            }
            return mobile;
        }

        public String getRapid() {
            if (rapid == null) {
                return "";
            }
            return rapid;
        }

        public String getWeb() {
            if (web == null) {
                return "";
            }
            return web;
        }

        public String getWechat() {
            if (wechat == null) {
                return "";
            }
            return wechat;
        }
    }

    public class PhoneSDKData implements Serializable {
        private String appid;

        public String getAppid() {
            if (appid == null) {
                return "";
            }
            return appid;
        }
    }

    public class SDKType implements Serializable {
        /**
         * The field starts as "", but the getter still guards against null, which an outside
         * assignment could leave.
         */
        private String reporttype = "";
        private int wakestore = 0;

        public String getReporttype() {
            if (reporttype == null) {
                return "";
            }
            return reporttype;
        }

        public int getWakestore() {
            return wakestore;
        }
    }

    public class BeforeNotice implements Serializable {
        private int state;
        private String text;
        private String url;
        private int close;
        private String game_version;

        public int getClose() {
            return close;
        }

        public String getGame_version() {
            // A missing game version reads as "1" rather than as an empty string.
            if (game_version == null) {
                return "1";
            }
            return game_version;
        }

        public int getState() {
            return state;
        }

        public String getText() {
            if (text == null) {
                return "";
            }
            return text;
        }

        public String getUrl() {
            if (url == null) {
                return "";
            }
            return url;
        }
    }

    /**
     * The only static nested class, and the only one with a setter. Code can create and fill it
     * without an outer bean.
     */
    public static class AfterNotice implements Serializable {
        private int state;
        private String text;
        private int close;
        private String close_time;

        public AfterNotice() {
        }

        /**
         * Leaves text unset, so getText returns "" until setText is called.
         */
        public AfterNotice(int state, int close, String close_time) {
            this.state = state;
            this.close = close;
            this.close_time = close_time;
        }

        public int getClose() {
            return close;
        }

        public String getClose_time() {
            // Unlike the text getter, this returns null when close_time is absent.
            return close_time;
        }

        public int getState() {
            return state;
        }

        public String getText() {
            if (text == null) {
                return "";
            }
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public class WatchAD implements Serializable {
        private int status;
        private String appid;
        private String appkey;
        private String placementid;
        private String tobid_appid;
        private ArrayList<ADParams> advs;

        public ArrayList<ADParams> getAdvs() {
            // The list is returned directly, so changes made by callers change this object.
            return advs;
        }

        public String getAppid() {
            return appid;
        }

        public String getAppkey() {
            return appkey;
        }

        public String getPlacementid() {
            return placementid;
        }

        public int getStatus() {
            return status;
        }

        public String getTobid_appid() {
            return tobid_appid;
        }
    }

}
