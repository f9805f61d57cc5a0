/*
 * Platform choice for sharing; WX is the only value and XJShareUserExtraData's default.
 */
package com.pridevio.sdk.bean;

public enum PlatformType {
    WX
}
