/*
 * Shows a full-screen dialog that back presses cannot cancel, with a WebView that loads a notice
 * page once the dialog appears. onCreate inflates the layout, binds the WebView and configures it.
 * show then builds the page URL from the notice text in YLManager's package details plus a query
 * string of device, app, user and role data from getRequestParams. The page closes the dialog by
 * calling closeNoticeView on the bridge object.
 */
package com.pridevio;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.PackageDetailBean;
import com.pridevio.sdk.base.BaseDialog;
import com.pridevio.sdk.utils.LogUtil;
import com.pridevio.sdk.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Locale;

public class AfterNoticeDialog extends BaseDialog {
    public Activity activity;

    public WebView webView;

    /**
     * The dialog style is looked up at runtime by resource type and name against the activity, so
     * a style with that name must exist in the app's resources.
     */
    public AfterNoticeDialog(Activity activity) {
        super(activity, ResourceUtil.getResource(activity, "style", "yj_common_custom_dialog"));
        this.activity = activity;
    }

    /**
     * Must run after setContentView in onCreate, because findViewById only searches the inflated
     * layout.
     */
    private void bindViews() {
        webView = findViewById(ResourceUtil.getResource(activity, "id", "wv_xj_after_notice_view"));
    }

    /**
     * Requires webView to be bound first. JavaScript is turned on so the page can run and call the
     * bridge, DOM storage is turned on for the page's scripts, and the window is stretched to fill
     * the screen in both directions.
     */
    public final void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.addJavascriptInterface(new NoticeJsBridge(), "Native");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResource(activity, "layout", "xj_after_notice_layout"));
        // Back presses do not close the dialog, so the page has to call closeNoticeView to dismiss
        // it.
        setCancelable(false);
        bindViews();
        setupWebView();
    }

    @Override
    public void show() {
        // Must come before loadUrl: onCreate, which binds and configures webView, runs when the
        // dialog is first shown.
        super.show();
        // URL is the notice text, then "?", then the query with URL-encoded values.
        String url = YLManager.getInstance().packageDetailBean.getAfter_notice().getText() + "?" + getRequestParams();
        LogUtil.e("url:" + url);
        webView.loadUrl(url);
    }

    /**
     * Joins key=value pairs with &. Each value is URL-encoded but keys are left as they are. The
     * pair order follows HashMap iteration, not the order of the put calls. The after_notice pair
     * is appended last with no & after it, giving e.g. devid=abc&os=...&after_notice=%7B...%7D.
     */
    public final String getRequestParams() {
        StringBuilder paramsBuilder = new StringBuilder();
        HashMap<String, String> params = new HashMap<>();
        // Device id: cached value first, otherwise oaid, imei or android id
        String devid = "";
        // A cached id always wins. Otherwise the default from getDeviceId is replaced by the first
        // usable value among oaid (non-empty and not made only of zeros), imei and android id. The
        // chosen id is then cached, so later calls reuse it.
        if (DeviceIdCache.getDeviceId().length() > 0) {
            devid = DeviceIdCache.getDeviceId();
        } else {
            devid = DeviceInfoUtil.getDeviceId();
            if (!TextUtils.isEmpty(DeviceInfoUtil.getOaid()) && !DeviceInfoUtil.getOaid().matches("0+")) {
                devid = DeviceInfoUtil.getOaid();
            } else if (!TextUtils.isEmpty(DeviceInfoManager.getInstance().getImei())) {
                devid = DeviceInfoManager.getInstance().getImei();
            } else if (!TextUtils.isEmpty(DeviceInfoUtil.getAndroidId())) {
                devid = DeviceInfoUtil.getAndroidId();
            }
            DeviceIdCache.saveDeviceId(devid);
        }
        params.put("devid", devid);
        // The raw oaid, imei and android id are sent too, whichever of them became devid.
        params.put("oaid", DeviceInfoUtil.getOaid());
        params.put("imei", DeviceInfoManager.getInstance().getImei());
        params.put("androidid", DeviceInfoUtil.getAndroidId());
        params.put("gameid", DeviceInfoUtil.getMetaValue(SdkConstants.GAME_ID_KEY));
        params.put("pkgbnd", DeviceInfoUtil.getContext().getPackageName());
        params.put("sdkver", SdkConstants.SDK_VERSION);
        params.put("os", SdkConstants.OS_TYPE);
        params.put("lang", Locale.getDefault().getLanguage());
        // The OS release and the model are each sent under two keys: osver and relese, exmodel and
        // model.
        String release = Build.VERSION.RELEASE;
        params.put("osver", release);
        String model = Build.MODEL;
        params.put("exmodel", model);
        params.put("versioncode", DeviceInfoUtil.getVersionCode());
        params.put("adid", DeviceInfoManager.getInstance().getAdId());
        params.put("pkgid", DeviceInfoManager.getInstance().getPkgId());
        params.put("extend_id", YLManager.getInstance().getPromotionId());
        params.put("uid", YLManager.getInstance().getUserBean().getUid());


        // Without role data, every role field is sent as "0". With role data, each value is turned
        // into a string by concatenation, so a null object field becomes the text null.
        if (YLManager.getInstance().getYLUserExtraData() != null) {
            params.put("roleId", YLManager.getInstance().getYLUserExtraData().getRoleID() + "");
            params.put("roleName", YLManager.getInstance().getYLUserExtraData().getRoleName() + "");
            params.put("roleLevel", YLManager.getInstance().getYLUserExtraData().getRoleLevel() + "");
            params.put("roleCreateTime", YLManager.getInstance().getYLUserExtraData().getRoleCreateTime() + "");
            params.put("serverId", YLManager.getInstance().getYLUserExtraData().getServerID() + "");
            params.put("serverName", YLManager.getInstance().getYLUserExtraData().getServerName() + "");
            params.put("sex", YLManager.getInstance().getYLUserExtraData().getGender() + "");
        } else {
            params.put("roleId", "0");
            params.put("roleName", "0");
            params.put("roleLevel", "0");
            params.put("roleCreateTime", "0");
            params.put("serverId", "0");
            params.put("serverName", "0");
            params.put("sex", "0");
        }

        params.put("brand", Build.BRAND);
        params.put("model", model);
        params.put("sdkInt", Build.VERSION.SDK_INT + "");
        params.put("relese", release);


        // The & after every pair also separates the last map entry from the after_notice pair
        // appended below.
        for (String key : params.keySet()) {
            paramsBuilder.append(key).append("=").append(Uri.encode(params.get(key))).append("&");
        }

        PackageDetailBean.AfterNotice afterNotice = YLManager.getInstance().getPackageDetailBean().getAfter_notice();
        // The JSON comes from a new AfterNotice built from only state, close and close_time.
        PackageDetailBean.AfterNotice newNotice = new PackageDetailBean.AfterNotice(afterNotice.getState(), afterNotice.getClose(), afterNotice.getClose_time());
        String json = JsonUtil.toJson(newNotice);
        paramsBuilder.append("after_notice").append("=").append(Uri.encode(json));
        return paramsBuilder.toString();


    }

    // Exposed to the page as "Native"
    public class NoticeJsBridge {
        @JavascriptInterface
        public void closeNoticeView() {
            // Reached from page script as Native.closeNoticeView().
            AfterNoticeDialog.this.dismiss();
        }
    }
}
