/*
 * Shows a personal-center web page inside a full-screen WebView and links it to the game through a
 * JavaScript bridge. onCreate reads the "template" extra, binds the view and then calls init. init
 * sets up the WebView, builds the page address from the center URL plus the query string that
 * userInfo makes from device, account and role data, and loads it. The two WebViewClient callbacks
 * decide which links stay in the WebView and which go to the system. openFileInput and
 * onActivityResult pair through the stored upload callbacks to serve the page's file picker.
 * Closing the page always goes through finish, which shows the game's float again.
 */
package com.pridevio.sdk.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.pridevio.DeviceIdCache;
import com.pridevio.DeviceInfoManager;
import com.pridevio.NetConstants;
import com.pridevio.DeviceInfoUtil;
import com.pridevio.sdk.bean.PlatformType;
import com.pridevio.sdk.bean.ShareContentType;
import com.pridevio.sdk.bean.ShareType;
import com.pridevio.sdk.bean.XJShareUserExtraData;
import com.pridevio.sdk.utils.LogUtil;
import com.pridevio.sdk.utils.ResourceUtil;
import com.fenmevel.core.utils.ToastUtils;
import com.pridevio.SdkConstants;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterActivity extends Activity {
    private Activity activity;
    private WebView webView;
    /**
     * Reused across navigations and only ever holds the Referer entry that is added before a
     * wx.tenpay.com page is loaded.
     */
    private final Map<String, String> extraHeaders = new HashMap<>();
    public StringBuffer domain = new StringBuffer();
    /**
     * The request code passed to the picker intent, so onActivityResult can tell the picker's
     * reply apart from other results.
     */
    protected static final int REQUEST_CODE_FILE_PICKER = 50000;
    /**
     * Single-Uri upload callback; onActivityResult checks it before the array callback and clears
     * whichever one it answers.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst = null;
    /**
     * Array callback handed over by onShowFileChooser; it stays pending until onActivityResult or
     * the next openFileInput answers it.
     */
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond = null;
    /**
     * Comes from the launching intent, defaulting to 1: a value of 1 gives landscape and any other
     * value gives portrait. It is also sent to the page as the "template" parameter.
     */
    private int template = 1;

    private void bindView() {

        webView = findViewById(ResourceUtil.getResource(activity, "id", "wv_xj_personal_center_view"));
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
        // Page scripts reach the JsBridge methods under the global name "Native".
        webView.addJavascriptInterface(new JsBridge(), "Native");
        // A fully transparent background, so areas the page does not paint show what lies behind
        // the WebView.
        webView.setBackgroundColor(0x00000000);


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


                LogUtil.e("onPageFinished:" + url);


            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.e("onPageStarted");
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    LogUtil.e("shouldOverrideUrlLoading url:" + url);

                    // Pages of other hosts open outside, away from the Native bridge; payment pages stay here.
                    if (url.startsWith("alipays") || url.startsWith("weixin") || !(url.contains("wx.tenpay.com") || isCenterPage(url))) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    LogUtil.e("错误:" + e.getMessage());
                    return false;
                }


                // In-app URLs are loaded by hand, so the method returns true to stop the WebView
                // from loading the same URL a second time. Only the payment host gets the extra
                // Referer header.
                if (url.contains("wx.tenpay.com")) {

                    extraHeaders.put("Referer", "http://game-site.example");

                    LogUtil.i("shouldOverrideUrlLoading: Referer->" + extraHeaders.get("Referer"));
                    view.loadUrl(url, extraHeaders);
                } else {
                    view.loadUrl(url);
                }


                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtil.e("shouldOverrideUrlLoading request：" + request.getUrl());
                String url = request.getUrl().toString();
                try {
                    if (url.startsWith("alipays") || url.startsWith("weixin") || !(url.contains("wx.tenpay.com") || isCenterPage(url))) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                if (url.contains("wx.tenpay.com")) {

                    extraHeaders.put("Referer", "http://game-site.example");

                    LogUtil.i("shouldOverrideUrlLoading: Referer->" + extraHeaders.get("Referer"));
                    view.loadUrl(url, extraHeaders);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // Runs before the page is loaded so that domain is filled in before any page script can
        // call the bridge.
        separateDomain();
        // The query from userInfo always ends with "&", so the final address looks like
        // "<center>?type=app&...&release=14&".
        String url = YLManager.getInstance().getPackageDetailBean().getH5centerurl() + "?" + userInfo();
        // 不记录带token的查询参数
        LogUtil.e("url:" + YLManager.getInstance().getPackageDetailBean().getH5centerurl());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // Multi-select is asked for only when the page's input allows several files.
                // openFileInput passes this on as EXTRA_ALLOW_MULTIPLE.
                boolean isMulti = fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;
                openFileInput(null, filePathCallback, isMulti);
                // Returning true tells the WebView that the chooser is handled here. The callback
                // is then answered later in onActivityResult.
                return true;
            }


        });


        webView.loadUrl(url);


    }

    /**
     * 分离域名
     */
    private void separateDomain() {
        String h5centerurl = YLManager.getInstance().getPackageDetailBean().getH5centerurl();
        domain.setLength(0);
        domain.append("http://");
        if (h5centerurl != null && h5centerurl.length() > 2) {
            if (!h5centerurl.startsWith("http") && !h5centerurl.startsWith("https")) {
                domain.append(NetConstants.DEFAULT_DOMAIN);
            } else {
                try {
                    Uri uri = Uri.parse(h5centerurl);
                    String host = uri.getHost();
                    if (!TextUtils.isEmpty(host) && host.contains(".")) {
                        // Everything before the first dot is dropped, so "a.b.c" becomes "b.c",
                        // keeping only one level less than the full host.
                        domain.append(host.substring(host.indexOf(".") + 1));
                    }
                } catch (Exception e) {
                    domain.append(NetConstants.DEFAULT_DOMAIN);
                }
            }
        } else {
            domain.append(NetConstants.DEFAULT_DOMAIN);
        }
    }


    private boolean isCenterPage(String url) {
        // Matches on host only, so any path on the center page's host counts as in-app. If both
        // URLs parse to a null host, TextUtils.equals treats them as equal and returns true.
        return TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(YLManager.getInstance().getPackageDetailBean().getH5centerurl()).getHost());
    }

    private String userInfo() {
        StringBuilder builder = new StringBuilder();
        Map<String, Object> dataMap = new HashMap<>();
        String devid = "";
        // Device id order: a cached id wins. Otherwise an OAID that is non-empty and not all zeros
        // is used, then the IMEI, then the Android ID, and finally DeviceInfoUtil.getDeviceId. The
        // chosen id is saved to the cache, so later calls skip this search.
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
        // The login token and uid travel in the page URL's query string. Only the bare center URL
        // is logged, as the existing note says.
        dataMap.put("token", YLManager.getInstance().getUserBean().getToken());
        dataMap.put("uid", YLManager.getInstance().getUserBean().getUid());
        dataMap.put("template", template);

        // Without role data, every role and server field is sent as the string "0" and no "mobile"
        // key is added at all.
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
        // "model" is always the constant "app", while the real device model goes under "exmodel".
        dataMap.put("model", "app");
        dataMap.put("sdkInt", Build.VERSION.SDK_INT);
        dataMap.put("release", osver);

        // HashMap gives no fixed key order, so the parameter order in the URL is not stable. Each
        // value passes through String.valueOf before Uri.encode, so a null value is sent as the
        // text "null".
        for (String key : dataMap.keySet()) {
            builder.append(key).append("=").append(Uri.encode(String.valueOf(dataMap.get(key)))).append("&");
        }


        return builder.toString();
    }


    @Override
    public void finish() {
        super.finish();
        // The float is shown on the host game activity's UI thread, not this one. Every bridge
        // action that closes the page triggers this as well.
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
        // The template must be read before init, because init uses it for the orientation and the
        // query string.
        template = getIntent().getIntExtra("template", 1);
        setContentView(ResourceUtil.getResource(this, "layout", "xj_personal_center_layout"));
        // 初始化控件
        bindView();
        // 初始化数据
        init();
    }

    public void openFileInput(ValueCallback<Uri> callback, ValueCallback<Uri[]> multiCallback, boolean isMulti) {
        try {
            // A request still waiting is answered with null first, so the page's earlier chooser
            // does not wait for ever before this one replaces it.
            if (mFileUploadCallbackSecond != null) {
                mFileUploadCallbackSecond.onReceiveValue(null);
            }
            mFileUploadCallbackSecond = multiCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            if (isMulti) {
                i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            i.setType("*/*");
            i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});

            activity.startActivityForResult(i, REQUEST_CODE_FILE_PICKER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FILE_PICKER) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    // A success with no data returns early and leaves the stored callbacks as they
                    // are.
                    if (null == data) {
                        return;
                    }
                    if (mFileUploadCallbackFirst != null) {
                        mFileUploadCallbackFirst.onReceiveValue(data.getData());
                        mFileUploadCallbackFirst = null;
                    } else {
                        if (mFileUploadCallbackSecond == null) {
                            return;
                        }
                        Uri[] results = null;
                        try {
                            // A single picked file comes back as the data string. A multi-select
                            // comes back as ClipData, which is turned into one Uri per item. If
                            // neither is present, results stays null and the page gets null.
                            String dataString = data.getDataString();
                            if (dataString != null) {
                                results = new Uri[]{Uri.parse(dataString)};
                            } else if (data.getClipData() != null) {
                                final int numSelectedFiles = data.getClipData().getItemCount();
                                results = new Uri[numSelectedFiles];
                                for (int i = 0; i < numSelectedFiles; i++) {
                                    results[i] = data.getClipData().getItemAt(i).getUri();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mFileUploadCallbackSecond.onReceiveValue(results);
                        mFileUploadCallbackSecond = null;
                    }
                } else {
                    // Any result other than RESULT_OK answers whichever callback is waiting with
                    // null, which the WebView treats as no file chosen.
                    if (mFileUploadCallbackFirst != null) {
                        mFileUploadCallbackFirst.onReceiveValue(null);
                        mFileUploadCallbackFirst = null;
                    } else if (mFileUploadCallbackSecond != null) {
                        mFileUploadCallbackSecond.onReceiveValue(null);
                        mFileUploadCallbackSecond = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Page-callable methods. The WebView calls them on its own background thread, which is why UI
     * work is posted with runOnUiThread.
     */
    public class JsBridge {


        //前端请求退出游戏
        @JavascriptInterface
        public void exitGame() {
            // finish posts showFloat to the game activity first, and System.exit is queued on that
            // same thread after it.
            PersonalCenterActivity.this.finish();
            //关闭当前app
            YLManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            });
        }

        //前端切换账号
        @JavascriptInterface
        public void switchAccount() {
            // The page is closed first, then the account switch runs on the game activity's UI
            // thread.
            PersonalCenterActivity.this.finish();
            YLManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YJAPI.getInstance().switchAccount(YLManager.getInstance().getActivity());
                }
            });
        }

        //前端控制关闭
        @JavascriptInterface
        public void closeNoticeView() {
            PersonalCenterActivity.this.finish();
        }

        //前端控制复制数据
        @JavascriptInterface
        public void copy(String text) {

            ClipboardManager clipboard = (ClipboardManager) PersonalCenterActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
            // The clipboard is set on the bridge thread, but the toast must be shown on the UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.toastShow(activity, "已复制");
                }
            });

        }

        //隐藏悬浮球
        @JavascriptInterface
        public void hideFloatView() {
            // finish queues showFloat before this hideFloat on the same game UI thread, so the
            // float ends up hidden.
            PersonalCenterActivity.this.finish();
            YLManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YLManager.getInstance().hideFloat();
                }
            });
        }


        @JavascriptInterface
        public void shareMessage(String message) {
            // Every share from the page is a plain text message, personal type, sent to the WX
            // platform.
            XJShareUserExtraData xjShareUserExtraData = new XJShareUserExtraData();
            xjShareUserExtraData.setMessage(message);
            xjShareUserExtraData.setShareContentType(ShareContentType.MESSAGE);
            xjShareUserExtraData.setShareType(ShareType.PERSONAL);
            xjShareUserExtraData.setPlatformType(PlatformType.WX);
            YJAPI.getInstance().shareMessage(activity, xjShareUserExtraData);
        }

        @JavascriptInterface
        public void redPackPay(String json) {
            try {
                // A missing "payUrl" key or invalid JSON raises JSONException, which is rethrown
                // unchecked on the bridge thread. The page itself is loaded on the UI thread, as
                // WebView requires.
                String payUrl = new JSONObject(json).getString("payUrl");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(payUrl);
                    }
                });
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }


    }
}
