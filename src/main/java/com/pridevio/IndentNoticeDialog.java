/*
 * TipDialog with the indent-notice layout, a caller-given style and false as its final flag.
 */
package com.pridevio;

import android.app.Activity;

/**
 * While the float icon is dragged: drop it near the bottom to hide it.
 */
public class IndentNoticeDialog extends TipDialog {

    public IndentNoticeDialog(Activity activity, int style) {
        super(activity, style, "xj_indent_notice_layout", false);
    }
}
