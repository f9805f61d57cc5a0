/*
 * Contract for loading the package config, with results delivered through PrivacyUrlCallback.
 */
package com.pridevio;

public interface PrivacyModel {
    void loadPrivacyUrl(PrivacyUrlCallback listener);
}
