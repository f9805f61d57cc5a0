/*
 * Opens a file from the app's assets, turning the IOException of a missing or unreadable asset
 * into a null return that callers must check.
 */
package com.pridevio;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetLoader {

    /**
     * The asset's stream, or null when there is no such asset.
     */
    public static InputStream open(Context context, String path) {
        try {
            return context.getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }
}
