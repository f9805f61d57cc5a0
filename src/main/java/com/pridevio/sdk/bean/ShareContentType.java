/*
 * Kind of shared content; XJShareUserExtraData starts with MESSAGE.
 */
package com.pridevio.sdk.bean;

public enum ShareContentType {
    MESSAGE, IMAGE
}
