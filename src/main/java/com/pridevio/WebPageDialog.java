/*
 * Builds an anonymous CustomDialogBase around a WebView, then shows it and stretches its window to
 * full screen. Set the url and title before show: initView reads them from this object when it
 * runs, and an unset field stays an empty string.
 */
package com.pridevio;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pridevio.sdk.utils.ResourceUtil;

/**
 * A titled page in a full-screen dialog with a close button.
 */
public class WebPageDialog {

    /**
     * Starts empty rather than null, so loadUrl never gets null when setUrl was skipped.
     */
    private String url = "";
    private String title = "";

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Dialog show(Activity activity) {
        // The dialog style is looked up by name through ResourceUtil at each show.
        CustomDialogBase dialog = new CustomDialogBase(activity, ResourceUtil.getResource(activity, "style", "yj_common_custom_dialog")) {
            @Override
            public int getContentLayoutId() {
                return getLayoutId("yj_web_page_layout");
            }

            @Override
            public boolean isDismissible() {
                // Unlike ProgressDialog, this dialog can be dismissed.
                return true;
            }

            @Override
            public ViewGroup.LayoutParams createLayoutParams() {
                return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            @Override
            public void initView(View v) {
                ((TextView) v.findViewById(getViewId("yj_web_title"))).setText(title);
                // The close button is the dialog's own way out besides the dismissible flag.
                v.findViewById(getViewId("yj_web_close")).setOnClickListener(view -> dismiss());
                WebView webView = v.findViewById(getViewId("yj_web_view"));
                // JavaScript and DOM storage are turned on for the loaded page.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                // With a WebViewClient set, links the page opens load in this WebView rather than
                // being handed to another app.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(url);
            }
        };
        dialog.show();
        // The window size is set after show, on top of the MATCH_PARENT content parameters, so the
        // dialog covers the whole screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Returned so the caller can close the dialog later.
        return dialog;
    }
}
