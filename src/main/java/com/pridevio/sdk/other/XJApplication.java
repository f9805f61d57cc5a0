package com.pridevio.sdk.other;

import android.app.Application;

/**
 * Application base the game's Application extends.
 */
public class XJApplication extends Application {
}
