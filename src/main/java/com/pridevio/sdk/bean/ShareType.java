/*
 * Share target; XJADs.share sends MOMENTS as "timeline" and PERSONAL as "session".
 */
package com.pridevio.sdk.bean;

public enum ShareType {
    PERSONAL, MOMENTS
}
