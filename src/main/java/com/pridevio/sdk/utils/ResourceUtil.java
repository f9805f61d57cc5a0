/*
 * Resolves a resource id by type and name; getIdentifier returns 0 when no such resource exists.
 */
package com.pridevio.sdk.utils;

import android.content.Context;

/**
 * Resources are looked up by type and name in the app's own package.
 */
public class ResourceUtil {

    public static int getResource(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
