/*
 * Fixed version labels, the platform name and a meta-data key, as string constants.
 */
package com.pridevio;

public class SdkConstants {
    public static final String SDK_VERSION = "1.0.0";
    public static final String OS_TYPE = "android";
    /**
     * Manifest meta-data that holds the game id.
     */
    public static final String GAME_ID_KEY = "XJ_GAME_ID";
    public static final String APP_VERSION = "1.0";
}
