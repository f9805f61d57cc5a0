/*
 * Callback that hands a loaded PackageDetailBean to its listener.
 */
package com.pridevio;

import com.fenmevel.core.model.PackageDetailBean;

public interface PrivacyUrlListener {
    void addPrivacyUrl(PackageDetailBean packageDetailBean);
}
