/*
 * Callback for loadPrivacyUrl, whose success hook does nothing unless it is overridden.
 */
package com.pridevio;

import com.fenmevel.core.model.PackageDetailBean;

public interface PrivacyUrlCallback extends RequestCallback {
    default void onSuccessPrivacyUrl(PackageDetailBean packageDetailBean) {
    }
}
