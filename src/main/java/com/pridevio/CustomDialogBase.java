/*
 * Template for dialogs with one content layout: onCreate inflates the subclass's layout with its
 * layout params, applies isDismissible to both back and outside taps, then hands the inflated view
 * to initView, so views can be looked up from initView on.
 */
package com.pridevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridevio.sdk.utils.ResourceUtil;

/**
 * A dialog made of one content layout: subclasses name the layout, its size and whether a tap
 * outside or back closes it, and bind its views in initView.
 */
public abstract class CustomDialogBase extends Dialog {

    public Context context;

    /**
     * The style id is passed straight to Dialog; subclasses look it up themselves.
     */
    public CustomDialogBase(Context context, int style) {
        super(context, style);
        this.context = context;
    }

    public abstract int getContentLayoutId();

    public abstract boolean isDismissible();

    public abstract ViewGroup.LayoutParams createLayoutParams();

    public abstract void initView(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(getContentLayoutId(), null);
        setContentView(view, createLayoutParams());
        setCancelable(isDismissible());
        setCanceledOnTouchOutside(isDismissible());
        initView(view);
    }

    public Activity getActivity() {
        // The context passed in must be an Activity, or this cast throws.
        return (Activity) context;
    }

    public int getLayoutId(String name) {
        return ResourceUtil.getResource(context, "layout", name);
    }

    public int getViewId(String name) {
        return ResourceUtil.getResource(context, "id", name);
    }
}
