/*
 * A TipDialog with the common dialog style and the coming-soon layout, passing true as TipDialog's
 * final flag.
 */
package com.pridevio;

import android.app.Activity;

import com.pridevio.sdk.utils.ResourceUtil;

/**
 * Shown by the float icon when there is no personal center yet.
 */
public class ComingSoonDialog extends TipDialog {

    public ComingSoonDialog(Activity activity) {
        super(activity, ResourceUtil.getResource(activity, "style", "yj_common_dialog"), "xj_coming_soon_layout", true);
    }
}
