/*
 * Holds a signed-in user's account data: identifiers, credentials, the token, registration values
 * and flags, plus nested identity (Auth) and channel (ChannelData) data. Reads follow the pattern
 * of the package bean. getAuth and getChannelData return a fresh default object, and getToken
 * returns "", when the value is missing, without storing it. The setters for auth, isauth, mobile
 * and token change those values on the existing bean, and later getter calls return the new
 * values.
 */
package com.fenmevel.core.model;

import java.io.Serializable;

public class UserBean implements Serializable {

    /**
     * A fixed version keeps serialized users readable after compatible class changes. Auth and
     * ChannelData pin their own versions too.
     */
    private static final long serialVersionUID = 5273342178641815624L;

    private String uid;
    private long instime;
    private String username;
    private String password;
    private String token;
    private String mobile;
    private int isauth;

    private String reg_cppfid;
    private int regtype;
    private int isnew;
    private int isfst;
    private String sign;
    private Auth auth;

    private String zone;
    private long regtime;
    private int is_white;

    private long gregtime;
    private ChannelData channel_data;

    /**
     * 0 unless set otherwise. No setter exists for it.
     */
    private int redpack_popup = 0;

    private String redpack_popup_url;


    public Auth getAuth() {
        // The new Auth is not stored, so setting fields on it does not change this user. Use
        // setAuth to attach one.
        if (auth == null) {
            return new Auth();
        }
        return auth;
    }

    public ChannelData getChannelData() {
        if (channel_data == null) {
            return new ChannelData();
        }
        return channel_data;
    }

    public long getGregtime() {
        return gregtime;
    }

    public long getInstime() {
        return instime;
    }

    public int getIs_white() {
        return is_white;
    }

    public int getIsauth() {
        return isauth;
    }

    public int getIsfst() {
        return isfst;
    }

    public int getIsnew() {
        return isnew;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public int getRedpack_popup() {
        return redpack_popup;
    }

    public String getRedpack_popup_url() {
        return redpack_popup_url;
    }

    public String getReg_cppfid() {
        return reg_cppfid;
    }

    public long getRegtime() {
        return regtime;
    }

    public int getRegtype() {
        return regtype;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        // Returns "" in place of null, so callers can concatenate or compare it without a null
        // check.
        if (token == null) {
            return "";
        }
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getZone() {
        return zone;
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Passing null is allowed, and getToken then reads "".
     */
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Omits reg_cppfid and every field declared after auth. Reads the auth field directly, so
        // a missing Auth prints as null. Auth has no toString, so a present one prints in the
        // default object form. The password and token are masked.
        return "UserBean{" +
                "uid='" + uid + '\'' +
                ", instime=" + instime +
                ", username='" + username + '\'' +
                ", password='***'" +
                ", token='***'" +
                ", mobile='" + mobile + '\'' +
                ", isauth=" + isauth +
                ", regtype=" + regtype +
                ", isnew=" + isnew +
                ", isfst=" + isfst +
                ", sign='" + sign + '\'' +
                ", auth=" + auth +
                '}';
    }

    /**
     * Static and serializable with its own version. The un_adult field has a getter but no setter.
     */
    public static class Auth implements Serializable {

        private static final long serialVersionUID = 4331454054492753831L;

        private String card;
        private String realname;

        private int age;
        private int un_adult;

        public int getAge() {
            return age;
        }

        public String getCard() {
            return card;
        }

        public String getRealname() {
            return realname;
        }

        public int getUn_adult() {
            return un_adult;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }
    }

    public static class ChannelData implements Serializable {

        private static final long serialVersionUID = 2850449968774801100L;

        private String accessToken;

        /**
         * Returns "" in place of null, matching getToken in the outer class.
         */
        public String getAccessToken() {
            if (accessToken == null) {
                return "";
            }
            return accessToken;
        }
    }

}
