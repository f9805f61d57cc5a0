/*
 * Receives the text to show the user from ScreenshotHelper.capture, whether it succeeded or
 * failed.
 */
package com.pridevio;

public interface ScreenshotCallback {
    void onResult(String message);
}
