package com.pridevio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pridevio.sdk.utils.MappingDerUtil;

/**
 * Shown by the float icon when there is no personal center yet.
 */
public class ComingSoonDialog extends CustomDialogBase {

    public ComingSoonDialog(Activity activity) {
        super(activity, MappingDerUtil.getResource(activity, "style", "yj_common_dialog"));
    }

    @Override
    public int getContentLayoutId() {
        return getLayoutId("xj_coming_soon_layout");
    }

    @Override
    public boolean isDismissible() {
        return true;
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initView(View v) {
        v.findViewById(getViewId("yj_tip_ok")).setOnClickListener(view -> dismiss());
    }
}
