/*
 * TipDialog bound to the yj_progress_layout layout and built non-dismissible, so only code can
 * close it.
 */
package com.pridevio;

import android.app.Activity;

/**
 * A spinner that blocks the game while a call runs.
 */
public class ProgressDialog extends TipDialog {

    public ProgressDialog(Activity activity, int theme) {
        super(activity, theme, "yj_progress_layout", false);
    }
}
