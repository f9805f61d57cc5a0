/*
 * Read-only pair with no setters; state is 0 and msg is null until the fields are filled.
 */
package com.pridevio.sdk.bean;

/**
 * Heartbeat answer: state 1 means the minor's play time is up and msg says so.
 */
public class HeartbeatEventBean {
    private int state;
    private String msg;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}
