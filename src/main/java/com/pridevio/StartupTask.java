/*
 * Runs once at launch to fetch the package config through a new OpenApiModel(1), and leaves all
 * handling to the anonymous PrivacyUrlCallback.
 */
package com.pridevio;

import android.app.Activity;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.Log;
import com.fenmevel.core.model.PackageDetailBean;

/**
 * Loads the package config at launch and hands it to YLManager and, when the activity listens, to
 * its privacy links.
 */
public class StartupTask {

    public void start(Activity activity) {
        new OpenApiModel(1).loadPrivacyUrl(new PrivacyUrlCallback() {
            @Override
            public void onSuccessPrivacyUrl(PackageDetailBean packageDetailBean) {
                // Stored before the activity is told; BaseModel checks this bean, so every model
                // built from now on uses the config's SDK domain instead of NetConstants.SDK_URL.
                YLManager.getInstance().setPackageDetailBean(packageDetailBean);
                // The config is stored even when the activity does not implement
                // PrivacyUrlListener; only the link hand-off is skipped.
                if (activity instanceof PrivacyUrlListener) {
                    ((PrivacyUrlListener) activity).addPrivacyUrl(packageDetailBean);
                }
            }

            @Override
            public void onFailure(int requestCode, int error, String message, int count) {
                // The failure is only logged; if no bean was stored before, later models keep
                // using NetConstants.SDK_URL.
                Log.w("package config failed: " + error + " " + message);
            }
        });
    }
}
