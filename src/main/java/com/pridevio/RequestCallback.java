/*
 * Base interface that PrivacyUrlCallback and ReportCallback extend, so both share onFailure.
 */
package com.pridevio;

/**
 * What every server callback shares: a failed call, with the retries it has left.
 */
public interface RequestCallback {
    void onFailure(int requestCode, int error, String message, int count);
}
