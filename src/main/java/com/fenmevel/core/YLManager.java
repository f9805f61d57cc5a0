/*
 * Holds the SDK's process-wide session state in one lazily created singleton: the logged-in user,
 * the package configuration, the current Activity, channel details, dialogs, the floating entry
 * view and a queue of red-envelope popups. Many fields are public, so other code reads and writes
 * them directly. Setting the package configuration derives the hide-registration flags, and the
 * URL getters and isInitMediaSDK read that configuration, so it must be set before them. The
 * red-envelope and float methods expect setActivity and showFloat to have run first.
 */
package com.fenmevel.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.UserBean;
import com.pridevio.AgreementPrefs;
import com.pridevio.AntiAddictionManager;
import com.pridevio.CustomDialog;
import com.pridevio.DeviceIdCache;
import com.pridevio.DeviceInfoManager;
import com.pridevio.DeviceInfoUtil;
import com.pridevio.FloatEntryView;
import com.pridevio.NetConstants;
import com.pridevio.ProgressDialog;
import com.pridevio.sdk.activity.RedEnvelopeActivity;
import com.pridevio.sdk.bean.RedEnvelopeBean;
import com.pridevio.sdk.utils.ResourceUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class YLManager {

    private static YLManager instance;

    public UserBean userBean;

    public PackageDetailBean packageDetailBean;

    public ProgressDialog custProgressDialog;

    /**
     * Replaced by every showCustomDialog call, so setonActivityResult reaches only the most recent
     * dialog.
     */
    public CustomDialog mYjCustomDialog = null;

    private String promotionId = "";

    private String registrationId = "";

    public Map<String, Object> map = new HashMap<>();

    private Activity mActivity;

    public boolean isSplash = true;

    public StringBuffer domain = new StringBuffer();

    public FloatEntryView floatLogoMenu;

    private String sha1;

    /**
     * Holds the last answer of isInitMediaSDK; that answer carries over when a later call cannot
     * compute a new one.
     */
    private boolean isInitMediaSDK = false;

    //是否可以隐藏账号注册
    public boolean isHideAccountRegistration = false;

    //是否可以隐藏手机号注册
    public boolean isHidePhoneSupplierRegistration = false;

    //是否可以隐藏手机号登录
    public boolean isHidePhoneLogin = false;

    //是否可以隐藏账号登录
    public boolean isHideAccountLogin = false;

    //是否可以隐藏微信登录
    public boolean isHideWXLogin = false;

    //红包列表
    public LinkedList<RedEnvelopeBean.RedEnvelopeData> redEnvelopeList = new LinkedList<>();

    private String channelId;

    private String channelName;

    private String channelUserData;

    /**
     * Lazy creation under a lock on the class, the same way as YJAPI.getInstance.
     */
    public static YLManager getInstance() {
        synchronized (YLManager.class) {
            if (instance == null) {
                instance = new YLManager();
            }
        }
        return instance;
    }

    /**
     * Also clears the cached device id. When the auth record's un_adult value is 1, it starts
     * AntiAddictionManager's adult check. A null user or a null auth record throws here.
     */
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
        DeviceIdCache.clearCache();
        if (userBean.getAuth().getUn_adult() == 1) {
            AntiAddictionManager.getInstance().checkAdult();
        }
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getPromotionId() {
        // Returns an empty string in place of a null or empty id, so callers never get null.
        return promotionId != null && promotionId.length() > 0 ? promotionId : "";
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public PackageDetailBean getPackageDetailBean() {
        return packageDetailBean;
    }

    /**
     * Each new configuration runs hideRegType immediately, so the hide flags reflect it before any
     * login UI reads them.
     */
    public void setPackageDetailBean(PackageDetailBean packageDetailBean) {
        this.packageDetailBean = packageDetailBean;
        hideRegType();
    }

    /**
     * These four URL getters use the configured address when it is present and fall back to the
     * matching NetConstants default when it is null or empty. packageDetailBean must already be
     * set, and for all but getCstUrl its domain object must be set too.
     */
    public String getSDKUrl() {
        String sdkUrl = packageDetailBean.getDomain().getSdk();
        return (sdkUrl == null || "".equals(sdkUrl) ? NetConstants.SDK_URL : sdkUrl);
    }

    public String getCstUrl() {
        String cstUrl = packageDetailBean.getCsturl();
        return (cstUrl == null || "".equals(cstUrl) ? NetConstants.CST_URL : cstUrl);
    }

    public String getPayUrl() {
        String payUrl = packageDetailBean.getDomain().getPay();
        return (payUrl == null || "".equals(payUrl) ? NetConstants.PAY_URL : payUrl);
    }

    public String getReportUrl() {
        String reportUrl = packageDetailBean.getDomain().getReport();
        return (reportUrl == null || "".equals(reportUrl) ? NetConstants.REPORT_URL : reportUrl);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Creates the view only once but binds a new click listener on every call; a click opens the
     * user centre, then hides the view and its red dots.
     */
    public void showFloat(Activity activity) {
        if (floatLogoMenu == null) {
            floatLogoMenu = new FloatEntryView(activity, activity);
        }
        floatLogoMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                floatLogoMenu.openCenter();
                floatLogoMenu.hide();
                floatLogoMenu.hideRedDots();
            }
        });
        floatLogoMenu.show();
    }

    /**
     * Does nothing until setActivity has supplied an Activity.
     */
    public void showFloat() {
        if (mActivity != null) {
            showFloat(mActivity);
        }
    }

    public void hideFloat() {
        if (floatLogoMenu != null) {
            floatLogoMenu.hide();
        }
    }

    public void openUsercenter() {
        if (floatLogoMenu != null) {
            floatLogoMenu.openCenter();
        }
    }

    public void showCustomDialog(Context context, int layoutId) {
        mYjCustomDialog = new CustomDialog(context);
        mYjCustomDialog.show(layoutId);
    }

    public void setonActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mYjCustomDialog != null) {
            mYjCustomDialog.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void dismissProgress() {
        if (null != custProgressDialog && custProgressDialog.isShowing()) {
            custProgressDialog.dismiss();
        }
    }

    /**
     * The dialog is built once, using the style resource named yj_LoginDialog looked up by name,
     * and reused afterwards, so it stays tied to the first Activity passed in. Any exception while
     * building or showing it is only printed.
     */
    public void showProgress(Activity activity) {
        try {
            if (custProgressDialog == null) {
                custProgressDialog = new ProgressDialog(activity, ResourceUtil.getResource(activity, "style", "yj_LoginDialog"));
            }
            custProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the user and stores an empty user id in AgreementPrefs, so the stored user id no
     * longer names the old account.
     */
    public void clear() {
        userBean = null;
        AgreementPrefs.saveUserId(DeviceInfoUtil.getContext(), "");
    }

    /**
     * Returns true only when the chosen network's config block exists and its reporttype is
     * exactly "sdk"; for example, "jrtt" with reporttype "api" stores false. An unknown type or a
     * missing block leaves the field unchanged, so the previous call's answer is returned. A null
     * type makes the String switch throw NullPointerException.
     */
    public boolean isInitMediaSDK(String type) {
        switch (type) {
            case "baidu":
                if (packageDetailBean.getBaiDu() != null) {
                    isInitMediaSDK = "sdk".equals(packageDetailBean.getBaiDu().getReporttype());
                }
                break;
            case "jrtt":
                if (packageDetailBean.getJRTT() != null) {
                    isInitMediaSDK = "sdk".equals(packageDetailBean.getJRTT().getReporttype());
                }
                break;
            case "gdt":
                if (packageDetailBean.getGDT() != null) {
                    isInitMediaSDK = "sdk".equals(packageDetailBean.getGDT().getReporttype());
                }
                break;
            case "uc":
                if (packageDetailBean.getUC() != null) {
                    isInitMediaSDK = "sdk".equals(packageDetailBean.getUC().getReporttype());
                }
                break;
            case "ks":
                if (packageDetailBean.getKS() != null) {
                    isInitMediaSDK = "sdk".equals(packageDetailBean.getKS().getReporttype());
                }
                break;
            case "wechat":
                if (packageDetailBean.getWechat() != null) {
                    isInitMediaSDK = "sdk".equals(packageDetailBean.getWechat().getReporttype());
                }
                break;
        }
        return isInitMediaSDK;
    }

    /**
     * Computed from mActivity on first use and cached, so later calls return the same value even
     * if the Activity changes.
     */
    public String getSha1() {
        if (sha1 == null) {
            sha1 = DeviceInfoManager.getInstance().getSha1(mActivity);
        }
        return sha1;
    }

    /**
     * Only sets flags to true and never back to false, so a flag raised by one configuration stays
     * raised after a later one. Each check compares one field with its literal; for example,
     * getWeb() returning "web" hides account registration.
     */
    public void hideRegType() {
        if ("web".equals(packageDetailBean.getHide_reg_type().getWeb())) {
            isHideAccountRegistration = true;
        }
        if ("rapid".equals(packageDetailBean.getHide_reg_type().getRapid())) {
            isHidePhoneSupplierRegistration = true;
        }
        if ("mobile".equals(packageDetailBean.getHide_reg_type().getMobile())) {
            isHidePhoneLogin = true;
        }
        if ("account".equals(packageDetailBean.getHide_reg_type().getAccount())) {
            isHideAccountLogin = true;
        }
        if ("wechat".equals(packageDetailBean.getHide_reg_type().getWechat())) {
            isHideWXLogin = true;
        }
    }

    /**
     * New popups are appended after any still queued, and display is attempted at once.
     */
    public void setRedEnvelopeList(RedEnvelopeBean redEnvelopeBean) {
        redEnvelopeList.addAll(redEnvelopeBean.getPops());
        showRedEnvelope();
    }

    /**
     * Does not remove entries from the list. It launches RedEnvelopeActivity with template 2 in
     * portrait and 1 otherwise, and falls back to the red dots only when the list is empty.
     * mActivity must be set.
     */
    public void showRedEnvelope() {
        if (!redEnvelopeList.isEmpty()) {
            Intent intent = new Intent(mActivity, RedEnvelopeActivity.class);
            int orientation = mActivity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT){
                intent.putExtra("template", 2);
            }else {
                intent.putExtra("template", 1);
            }
            mActivity.startActivity(intent);
        } else {
            showRedDots();
        }
    }

    public void showRedDots(){
        // The update is posted through runOnUiThread, so it runs on the main thread whatever
        // thread calls this; floatLogoMenu must already have been created by showFloat.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                floatLogoMenu.showRedDots();
            }
        });
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * Returns an empty string in place of null.
     */
    public String getChannelUserData() {
        return channelUserData == null ? "" : channelUserData;
    }

    public void setChannelUserData(String channelUserData) {
        this.channelUserData = channelUserData;
    }

    /**
     * When nothing has been set, this returns a new empty object each time without storing it, so
     * changes made to that object are not kept.
     */
    public YLUserExtraData getYLUserExtraData() {
        return mYLUserExtraData == null ? new YLUserExtraData() : mYLUserExtraData;
    }

    public void setYLUserExtraData(YLUserExtraData data) {
        mYLUserExtraData = data;
    }

    private YLUserExtraData mYLUserExtraData;
    /**
     * Public, so other code can read the game's callback directly as well as set it through the
     * setter.
     */
    public YJAPI.SDKCallBack sdkCallBack;
    public void setSdkCallBack(YJAPI.SDKCallBack callBack) {
        this.sdkCallBack = callBack;
    }
}
