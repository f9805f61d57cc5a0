/*
 * Carries out the SDK's public calls. Most methods read or change shared state on the YLManager
 * singleton, send requests through a fresh OpenApiModel, and answer the game through the
 * SDKCallBack stored by initSDK. The game must call initSDK first, because init, login, logout,
 * pay and exit results all reach the game through that stored callback. Lifecycle methods keep the
 * current activity on the manager, take promotion ids from intents, carry the logged-in user
 * across activity recreation, and rebuild the float icon on configuration change. Web pages such
 * as customer service, community and forum open as dialogs through openPage.
 */
package com.fenmevel.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.fenmevel.core.common.Log;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.utils.ToastUtils;
import com.pridevio.AccountCancelCallback;
import com.pridevio.AccountLoginDialog;
import com.pridevio.AntiAddictionManager;
import com.pridevio.BaseAccountDialog;
import com.pridevio.DeviceIdCache;
import com.pridevio.DeviceInfoManager;
import com.pridevio.DeviceInfoUtil;
import com.pridevio.LogReportCallback;
import com.pridevio.OpenApiModel;
import com.pridevio.PayCallback;
import com.pridevio.PermissionHelper;
import com.pridevio.PhoneLoginDialog;
import com.pridevio.PrivacyUrlCallback;
import com.pridevio.ReportCallback;
import com.pridevio.SdkConstants;
import com.pridevio.SdkPresenter;
import com.pridevio.WebPageDialog;
import com.pridevio.sdk.ADParams;
import com.pridevio.sdk.XJGameTaskInfo;
import com.pridevio.sdk.XJMonitoringParams;
import com.pridevio.sdk.bean.RedEnvelopeBean;
import com.pridevio.sdk.bean.ShareContentType;
import com.pridevio.sdk.bean.XJShareUserExtraData;
import com.pridevio.sdk.callback.ADCallback;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.callback.StatusCallBack;
import com.pridevio.sdk.callback.XJGameTaskCallback;
import com.pridevio.sdk.listener.CustomerServiceListener;
import com.pridevio.sdk.plugins.XJADs;

import java.util.HashMap;
import java.util.Map;

import stubs.billing.ChannelBilling;

/**
 * What YJAPI's calls do.
 */
public class SdkPresenterImpl implements SdkPresenter {

    /**
     * Reported when the store purchase did not complete, or when an order request fails with error
     * 0.
     */
    public static final int PAY_UNPAID = 1;
    /**
     * Sent to onInitResult when loading package details fails with error 0, so a failure never
     * looks like the success code 0.
     */
    public static final int INIT_FAILED = -1;

    /**
     * Set by addChannelRecoveryViewCallback and fired on every onResume while set. A later
     * registration replaces it.
     */
    private MethodPasserCallback channelRecoveryCallback;
    private XJGameTaskCallback gameTaskCallback;
    private CustomerServiceListener customerServiceListener;
    /**
     * Open forum dialogs keyed by URL, so closeForumPage can find and dismiss them. Opening the
     * same URL again replaces the entry, and the earlier dialog is no longer tracked.
     */
    private final Map<String, Dialog> forumPages = new HashMap<>();

    private YLManager manager() {
        return YLManager.getInstance();
    }

    /**
     * Each call builds a new OpenApiModel, so no request state is kept between calls in this
     * class.
     */
    private OpenApiModel model() {
        return new OpenApiModel(1);
    }

    @Override
    public void initSDK(Activity activity, YJAPI.SDKCallBack callBack) {
        // Activity and callback are stored before the request so the async answer, and later calls
        // such as login and pay, can reach them. Init succeeds only once package details load:
        // they are stored and then onInitResult(0) is sent. On failure the server error is passed
        // on, or INIT_FAILED when that error is 0.
        manager().setActivity(activity);
        manager().setSdkCallBack(callBack);
        model().loadPrivacyUrl(new PrivacyUrlCallback() {
            @Override
            public void onSuccessPrivacyUrl(PackageDetailBean packageDetailBean) {
                manager().setPackageDetailBean(packageDetailBean);
                callBack.onInitResult(0);
            }

            @Override
            public void onFailure(int requestCode, int error, String message, int count) {
                Log.w("init failed: " + message);
                callBack.onInitResult(error != 0 ? error : INIT_FAILED);
            }
        });
    }

    @Override
    public void login(Activity activity) {
        manager().setActivity(activity);
        // isHideAccountLogin picks the first dialog: phone login when set, otherwise account
        // login, which can itself switch to phone login or registration.
        BaseAccountDialog dialog = manager().isHideAccountLogin ? new PhoneLoginDialog(activity) : AccountLoginDialog.create(activity);
        dialog.setCloseable(false);
        dialog.show();
    }

    @Override
    public void logout(Activity activity) {
        // The heartbeat is stopped before the user is cleared so no beat runs for a removed
        // session. The game hears onLogoutResult(0) only when initSDK stored a callback.
        AntiAddictionManager.getInstance().stop();
        manager().clear();
        manager().hideFloat();
        if (manager().sdkCallBack != null) {
            manager().sdkCallBack.onLogoutResult(0);
        }
    }

    @Override
    public void switchAccount(Activity activity) {
        // A full logout comes first, so the game gets onLogoutResult before the new login dialog
        // appears.
        logout(activity);
        login(activity);
    }

    @Override
    public void switchServer(Activity activity) {
        // The login session stays. Role data is unset until submitExtendData stores new data.
        manager().setYLUserExtraData(null);
    }

    @Override
    public void addChannelRecoveryViewCallback(MethodPasserCallback callback) {
        channelRecoveryCallback = callback;
    }

    @Override
    public void pay(Activity activity, YLPayParams params) {
        // Read once and used for both order creation and the notify call, so both name the same
        // channel.
        String channelId = manager().getChannelId();
        manager().showProgress(activity);
        PayCallback payCallback = new PayCallback() {
            @Override
            public void onSuccessChannelCreateOrder(PayBean payBean) {
                ChannelBilling.purchase(payBean.getOut_trade_no(), params.getProductid(), params.isSubscription(), (paid, data) -> {
                    if (paid) {
                        // this is the enclosing PayCallback, so a successful notify lands in
                        // onSuccessChannelOrderNotify and a failed one in onFailure.
                        model().notifyChannelOrder(channelId, channelId, data, payBean, this);
                    } else {
                        payResult(PAY_UNPAID);
                    }
                });
            }

            @Override
            public void onSuccessChannelOrderNotify(PayBean payBean) {
                payResult(0);
            }

            @Override
            public void onFailure(int requestCode, int error, String message, int count) {
                Log.w("pay failed: " + message);
                // Example: error 0 reaches the game as PAY_UNPAID (1), while error 42 reaches it
                // unchanged.
                payResult(error != 0 ? error : PAY_UNPAID);
            }
        };
        model().createChannelOrder(params, channelId, payCallback);
    }

    /**
     * Every pay ending passes through here, so the progress opened by pay is dismissed before the
     * game learns the code.
     */
    private void payResult(int code) {
        manager().dismissProgress();
        manager().sdkCallBack.onPayResult(code);
    }

    @Override
    public void subscriptionProductStatus(Activity activity, YLPayParams params, StatusCallBack callBack) {
        // Answered at once from the billing stub, with no server request.
        callBack.onStatus(params.getProductid(), ChannelBilling.isSubscribed(params.getProductid()));
    }

    @Override
    public void exit(Activity activity) {
        manager().hideFloat();
        manager().sdkCallBack.onExit();
    }

    @Override
    public void submitExtendData(Activity activity, YLUserExtraData data) {
        // The data is stored on the manager before the report. The report's outcome is only
        // logged, so the game gets no result from this call.
        manager().setYLUserExtraData(data);
        model().reportRoleEvent(data, new ReportCallback() {
            @Override
            public void onSuccessReportLog() {
                Log.i("role event reported: " + data.getDataType());
            }

            @Override
            public void onFailure(int requestCode, int error, String message, int count) {
                Log.w("role event failed: " + message);
            }
        });
        // Red envelopes are requested only when the logged-in user's redpack_popup flag is 1. The
        // answer is kept on the manager.
        if (manager().getUserBean().getRedpack_popup() == 1) {
            model().requestRedEnvelope(data, new ReportCallback() {
                @Override
                public void onSuccessRedEnvelope(RedEnvelopeBean bean) {
                    manager().setRedEnvelopeList(bean);
                }

                @Override
                public void onFailure(int requestCode, int error, String message, int count) {
                    Log.w("red envelope failed: " + message);
                }
            });
        }
    }

    @Override
    public boolean isLogged() {
        // Login state is just whether the manager holds a user. Logout clears it, and
        // onRestoreInstanceState can fill it again.
        return manager().getUserBean() != null;
    }

    @Override
    public String getPromotionId() {
        return manager().getPromotionId();
    }

    @Override
    public void showRewardVideoAd(ADParams params, ADCallback callback) {
        XJADs.getInstance().showRewardVideoAd(params, callback);
    }

    @Override
    public void registerGameTaskCallback(XJGameTaskCallback callback) {
        gameTaskCallback = callback;
    }

    @Override
    public void onGameTaskNotify(Activity activity, XJGameTaskInfo info) {
        // Task fields are sent as a behavior report. The game's task callback hears onTaskReported
        // only after the report succeeds; a failure is only logged.
        HashMap<String, String> extension = new HashMap<>();
        extension.put("task_id", info.getTaskId());
        extension.put("task_name", info.getTaskName());
        extension.put("task_status", info.getTaskStatus());
        extension.put("ext", info.getExt());
        model().sendReport("behavior", manager().getChannelId(), extension, new LogReportCallback() {
            @Override
            public void onSuccessReportLog() {
                if (gameTaskCallback != null) {
                    gameTaskCallback.onTaskReported(info);
                }
            }

            @Override
            public void onFailure(int requestCode, int error, String message, int count) {
                Log.w("task report failed: " + message);
            }
        });
    }

    @Override
    public void setCustomerServiceListener(CustomerServiceListener listener) {
        customerServiceListener = listener;
    }

    @Override
    public void openCustomerService(Activity activity, YLUserExtraData data) {
        UserBean user = manager().getUserBean();
        // Query parameters are appended to the customer service base URL. With no logged-in user,
        // uid and token are sent as empty strings.
        Uri url = Uri.parse(manager().getCstUrl()).buildUpon()
                .appendQueryParameter("gameid", DeviceInfoUtil.getMetaValue(SdkConstants.GAME_ID_KEY))
                .appendQueryParameter("pkgid", getPkgId())
                .appendQueryParameter("uid", user == null ? "" : user.getUid())
                .appendQueryParameter("token", user == null ? "" : user.getToken())
                .appendQueryParameter("roleId", data.getRoleID())
                .appendQueryParameter("roleName", data.getRoleName())
                .appendQueryParameter("serverId", data.getServerID())
                .appendQueryParameter("serverName", data.getServerName())
                .build();
        Dialog dialog = openPage(activity, url.toString(), "客服中心");
        // The listener field is read when the dialog is dismissed, so a listener set after the
        // page opened is still told.
        dialog.setOnDismissListener(d -> {
            if (customerServiceListener != null) {
                customerServiceListener.onCustomerServiceClosed();
            }
        });
    }

    /**
     * Shared by the customer service, community and forum pages. It returns the shown dialog so
     * callers can watch or dismiss it.
     */
    private Dialog openPage(Activity activity, String url, String title) {
        WebPageDialog page = new WebPageDialog();
        page.setUrl(url);
        page.setTitle(title);
        return page.show(activity);
    }

    @Override
    public void shareImage(Activity activity, XJShareUserExtraData data) {
        // Image sharing sets the content type before the shared call. Message sharing leaves the
        // type as the caller set it.
        data.setShareContentType(ShareContentType.IMAGE);
        share(activity, data, data.getImagePath());
    }

    @Override
    public void shareMessage(Activity activity, XJShareUserExtraData data) {
        share(activity, data, data.getMessage());
    }

    private void share(Activity activity, XJShareUserExtraData data, String content) {
        // The result message is shown as a toast whatever the outcome; ok is not checked.
        XJADs.getInstance().share(activity, data, content, (ok, message) -> ToastUtils.toastShow(activity, message));
    }

    @Override
    public int getAge() {
        UserBean user = manager().getUserBean();
        // 0 is returned when no user is logged in.
        return user == null ? 0 : user.getAuth().getAge();
    }

    @Override
    public void requestPermission(Activity activity, String tag, PermissionHelper.PermissionListener listener, String reason, String... permissions) {
        PermissionHelper.getInstance().request(activity, tag, listener, reason, permissions);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public boolean hasPermission(String permission) {
        return DeviceInfoUtil.hasPermission(DeviceInfoUtil.getContext(), permission);
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // SDK constants map to sensor variants, so the device can still flip within the chosen
        // axis. Any other value lets the sensor choose freely. Example:
        // SCREEN_ORIENTATION_LANDSCAPE becomes SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
        int requested = orientation == YJAPI.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : orientation == YJAPI.SCREEN_ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        // Applied to the activity held by the manager, so it follows the latest setActivity call.
        manager().getActivity().setRequestedOrientation(requested);
    }

    /**
     * The promotion id comes as the extra or the link parameter extend_id.
     */
    @Override
    public void handleIntent(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        // The extra wins. The link's query is read only when the extra is missing. If neither
        // holds an id, any earlier promotion id is kept.
        String extendId = intent.getStringExtra("extend_id");
        if (extendId == null && intent.getData() != null) {
            extendId = intent.getData().getQueryParameter("extend_id");
        }
        if (extendId != null) {
            manager().setPromotionId(extendId);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        manager().setonActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        manager().setActivity(activity);
        // The launch intent is read here, so a promotion id is stored before the game calls
        // initSDK.
        handleIntent(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.d("onStart " + activity.getLocalClassName());
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d("onRestart " + activity.getLocalClassName());
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("onPause " + activity.getLocalClassName());
    }

    @Override
    public void onResume(Activity activity) {
        // Fires on every resume, not once, for as long as a recovery callback is registered.
        if (channelRecoveryCallback != null) {
            channelRecoveryCallback.onPass();
        }
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("onStop " + activity.getLocalClassName());
    }

    @Override
    public void onDestroy(Activity activity) {
        manager().hideFloat();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // setIntent must come first because handleIntent reads activity.getIntent(). Without it,
        // the old launch intent would be read again.
        activity.setIntent(intent);
        handleIntent(activity);
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle bundle) {
        // A saved user is restored only when the manager holds none, so a live session is not
        // replaced by the saved copy.
        UserBean user = (UserBean) bundle.getSerializable("yj_user");
        if (user != null && manager().getUserBean() == null) {
            manager().setUserBean(user);
        }
    }

    @Override
    public void saveInstanceState(Activity activity, Bundle bundle) {
        // Stores the current user under the key read by onRestoreInstanceState, or null when
        // logged out.
        bundle.putSerializable("yj_user", manager().getUserBean());
    }

    @Override
    public Context getConfigurationContext(Context context) {
        // The configuration is copied so the context's own stays unchanged. A fontScale of 1.0
        // keeps the SDK's text size the same whatever the system font setting.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        return context.createConfigurationContext(configuration);
    }

    /**
     * A shown float icon is built again for the new screen size.
     */
    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        // Only an attached menu is rebuilt. The reference is cleared before showFloat so the old
        // menu is not reused.
        if (manager().floatLogoMenu != null && manager().floatLogoMenu.attached) {
            manager().hideFloat();
            manager().floatLogoMenu = null;
            manager().showFloat(activity);
        }
    }

    @Override
    public void openCommunity(Activity activity) {
        openPage(activity, manager().getPackageDetailBean().getH5entry(), "社群");
    }

    @Override
    public String getPkgId() {
        return DeviceInfoManager.getInstance().getPkgId();
    }

    @Override
    public String getDevId() {
        String cached = DeviceIdCache.getDeviceId();
        // An empty cached id counts as missing and falls back to reading the device id.
        return cached.length() > 0 ? cached : DeviceInfoUtil.getDeviceId();
    }

    @Override
    public void openForumPage(String url) {
        forumPages.put(url, openPage(manager().getActivity(), url, "论坛"));
    }

    @Override
    public void closeForumPage(String url) {
        Dialog page = forumPages.remove(url);
        if (page != null) {
            page.dismiss();
        }
    }

    @Override
    public void openTapTapReview() {
        Activity activity = manager().getActivity();
        // Opens the store page for this app's package. If no app handles market links, a toast is
        // shown instead of letting ActivityNotFoundException escape.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.toastShow(activity, "未找到应用商店");
        }
    }

    @Override
    public void deleteAccount() {
        Activity activity = manager().getActivity();
        model().accountCancellation(new AccountCancelCallback() {
            @Override
            public void onSuccessAccountCancellation() {
                // A cancelled account is logged out, so the game gets onLogoutResult(0). A failure
                // only shows the server message.
                logout(activity);
            }

            @Override
            public void onFailure(int requestCode, int error, String message, int count) {
                ToastUtils.toastShow(activity, message);
            }
        });
    }

    @Override
    public void startChatMonitoring(XJMonitoringParams params) {
        // The outcome is only logged; the game gets no result.
        model().reportChatMonitoring(params, new LogReportCallback() {
            @Override
            public void onSuccessChatMonitoringReport() {
                Log.i("chat record stored");
            }

            @Override
            public void onFailure(int requestCode, int error, String message, int count) {
                Log.w("chat record failed: " + message);
            }
        });
    }
}
