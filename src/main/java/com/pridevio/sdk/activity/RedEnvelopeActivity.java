/*
 * Shows a red-envelope popup page in a full-screen WebView for one queued item. onCreate reads the
 * "template" extra, binds the view and calls init. init sets up the WebView and takes the next
 * item from YLManager's redEnvelopeList, then builds the popup address from the user's popup URL
 * plus the query string from userInfo. userInfo reads that item's remark, so the item must be
 * taken before the URL is built. The "Native" bridge lets the page close itself, which calls
 * YLManager.showRedEnvelope, or show the item's tip as a toast.
 */
package com.pridevio.sdk.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenmevel.core.YLManager;
import com.pridevio.DeviceIdCache;
import com.pridevio.DeviceInfoManager;
import com.pridevio.DeviceInfoUtil;
import com.pridevio.sdk.bean.RedEnvelopeBean;
import com.pridevio.sdk.utils.LogUtil;
import com.pridevio.sdk.utils.ResourceUtil;
import com.fenmevel.core.utils.ToastUtils;
import com.pridevio.SdkConstants;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RedEnvelopeActivity extends Activity {
    private Activity activity;
    private WebView webView;
    /**
     * The item taken from the queue in init. userInfo reads its remark and the receive bridge call
     * reads its tip.
     */
    private RedEnvelopeBean.RedEnvelopeData redEnvelopeData;

    /**
     * From the launching intent, defaulting to 1: a value of 1 gives landscape and any other value
     * gives portrait. It is also sent to the page as the "template" parameter.
     */
    private int template = 1;

    private void bindView() {

        webView = findViewById(ResourceUtil.getResource(activity, "id", "wv_xj_red_envelope_view"));
    }


    private void init() {
        if (template == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // 获取WebView的设置对象
        WebSettings webSettings = webView.getSettings();

        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);

        // 禁用页面缩放
        webSettings.setSupportZoom(false);

        // 开启缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 启用DOM Storage
        webSettings.setDomStorageEnabled(true);

        // 启用允许访问文件
        webSettings.setAllowFileAccess(true);

        // 设置WebView的缩放模式为适应屏幕
        webSettings.setLoadWithOverviewMode(true);

        // 使用宽度适应屏幕
        webSettings.setUseWideViewPort(true);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Page scripts call the JsBridge methods under the global name "Native".
        webView.addJavascriptInterface(new JsBridge(), "Native");
        webView.setBackgroundColor(0x00000000);

        // poll removes the head of the queue, so each launch uses up one entry, and the next
        // launch sees the following one.
        redEnvelopeData = YLManager.getInstance().redEnvelopeList.poll();

        // The query from userInfo ends with "&". The token inside it is why only the bare popup
        // URL is logged.
        String url = YLManager.getInstance().getUserBean().getRedpack_popup_url() + "?" + userInfo();
        // 不记录带token的查询参数
        LogUtil.e("url:" + YLManager.getInstance().getUserBean().getRedpack_popup_url());
        webView.loadUrl(url);


    }


    private String userInfo() {
        StringBuilder builder = new StringBuilder();
        Map<String, Object> dataMap = new HashMap<>();
        String devid = "";
        // Device id order: a cached id wins. Otherwise an OAID that is non-empty and not all zeros
        // is used, then the IMEI, then the Android ID, and finally DeviceInfoUtil.getDeviceId. The
        // result is cached for later calls.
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
        dataMap.put("type", "app");
        dataMap.put("devid", devid);
        dataMap.put("oaid", DeviceInfoUtil.getOaid());
        dataMap.put("imei", DeviceInfoManager.getInstance().getImei());
        dataMap.put("androidid", DeviceInfoUtil.getAndroidId());
        dataMap.put("gameid", DeviceInfoUtil.getMetaValue(SdkConstants.GAME_ID_KEY));
        dataMap.put("pkgbnd", DeviceInfoUtil.getContext().getPackageName());
        dataMap.put("sdkver", SdkConstants.SDK_VERSION);//sdk版本版本
        dataMap.put("os", SdkConstants.OS_TYPE);
        dataMap.put("lang", Locale.getDefault().getLanguage());
        String osver = Build.VERSION.RELEASE;
        dataMap.put("osver", osver);
        dataMap.put("exmodel", Build.MODEL);
        dataMap.put("versioncode", DeviceInfoUtil.getVersionCode());

        dataMap.put("adid", DeviceInfoManager.getInstance().getAdId());
        dataMap.put("pkgid", DeviceInfoManager.getInstance().getPkgId());
        dataMap.put("extend_id", YLManager.getInstance().getPromotionId());
        dataMap.put("token", YLManager.getInstance().getUserBean().getToken());
        dataMap.put("uid", YLManager.getInstance().getUserBean().getUid());
        dataMap.put("template", template);

        // Without role data, every role and server field is sent as "0" and the "mobile" key is
        // left out.
        if (YLManager.getInstance().getYLUserExtraData() != null) {
            dataMap.put("roleId", YLManager.getInstance().getYLUserExtraData().getRoleID());
            dataMap.put("roleName", YLManager.getInstance().getYLUserExtraData().getRoleName());
            dataMap.put("roleLevel", YLManager.getInstance().getYLUserExtraData().getRoleLevel());
            dataMap.put("roleCreateTime", YLManager.getInstance().getYLUserExtraData().getRoleCreateTime());

            dataMap.put("serverId", YLManager.getInstance().getYLUserExtraData().getServerID());
            dataMap.put("serverName", YLManager.getInstance().getYLUserExtraData().getServerName());

            dataMap.put("sex", YLManager.getInstance().getYLUserExtraData().getGender());
            dataMap.put("mobile", YLManager.getInstance().getUserBean().getMobile());
        } else {
            dataMap.put("roleId", "0");
            dataMap.put("roleName", "0");
            dataMap.put("roleLevel", "0");
            dataMap.put("roleCreateTime", "0");

            dataMap.put("serverId", "0");
            dataMap.put("serverName", "0");

            dataMap.put("sex", "0");
        }
        dataMap.put("brand", Build.BRAND);
        dataMap.put("model", "app");
        dataMap.put("sdkInt", Build.VERSION.SDK_INT);
        dataMap.put("release", osver);


        // The only parameter added beyond the personal-center query. It comes from the item taken
        // in init, so userInfo must run after the poll.
        dataMap.put("remark", redEnvelopeData.getRemark());


        // Key order follows the HashMap and is not fixed. Values go through String.valueOf and
        // Uri.encode, so a null value becomes "null".
        for (String key : dataMap.keySet()) {
            builder.append(key).append("=").append(Uri.encode(String.valueOf(dataMap.get(key)))).append("&");
        }


        return builder.toString();
    }


    @Override
    public void finish() {
        super.finish();
        // Shows the game's float on the host activity's UI thread after this page closes.
        YLManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //返回游戏交互
                YLManager.getInstance().showFloat();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        template = getIntent().getIntExtra("template", 1);
        setContentView(ResourceUtil.getResource(this, "layout", "xj_red_envelope_layout"));
        // 初始化控件
        bindView();
        // 初始化数据
        init();
    }


    public class JsBridge {
        //前端控制关闭
        @JavascriptInterface
        public void closeNoticeView() {
            // Besides closing the page, it calls YLManager.showRedEnvelope. finish also queues
            // showFloat on the game activity.
            RedEnvelopeActivity.this.finish();
            YLManager.getInstance().showRedEnvelope();
        }

        @JavascriptInterface
        public void receive() {
            // The tip comes from the item taken in init. It is shown on the UI thread because
            // bridge calls arrive on the WebView's background thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.toastShow(activity, redEnvelopeData.getTip());
                }
            });
        }
    }


}
