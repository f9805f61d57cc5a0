/*
 * TipDialog with two buttons whose one click handler always dismisses first, then, only for the
 * exit button, finishes the host activity and kills the app's process.
 */
package com.pridevio;

import android.content.Context;
import android.os.Process;
import android.view.View;

import com.pridevio.sdk.utils.ResourceUtil;

/**
 * Shown on "disagree": back to the agreement, or quit the game.
 */
public class DisagreeDialog extends TipDialog implements View.OnClickListener {

    public View backButton;
    public View exitButton;

    public DisagreeDialog(Context context) {
        super(context, ResourceUtil.getResource(context, "style", "yj_common_dialog"), "yj_disagree_layout", false);
    }

    @Override
    public void initView(View v) {
        backButton = v.findViewById(getViewId("yj_disagree_back"));
        backButton.setOnClickListener(this);
        exitButton = v.findViewById(getViewId("yj_disagree_exit"));
        exitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view == exitButton) {
            // Finishing the activity comes before killing the process, because nothing after
            // killProcess on the app's own pid gets to run.
            getActivity().finish();
            Process.killProcess(Process.myPid());
        }
    }
}
