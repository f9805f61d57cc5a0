/*
 * Turns SDK actions into HTTP requests. Each method starts from a shared map of device, app and
 * locale fields built by buildBaseParams, adds its own fields, usually signs the map with
 * RequestSigner, and enqueues it on requestAPI. An ApiRequestCallback pairs a request code with
 * the caller's callback and a success handler, which parses the response string into a bean and
 * forwards it. Calls made after login read uid and token from the user bean held by YLManager, so
 * they need a logged-in user. Channel login stores channel data that createChannelOrder later
 * sends back.
 */
package com.pridevio;

import android.os.Build;
import android.text.TextUtils;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.UserBean;
import com.pridevio.sdk.XJMonitoringParams;
import com.pridevio.sdk.base.BaseBeanCallBack;
import com.pridevio.sdk.base.BaseModel;
import com.pridevio.sdk.bean.CurrencyDataBean;
import com.pridevio.sdk.bean.HeartbeatEventBean;
import com.pridevio.sdk.bean.RedEnvelopeBean;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenApiModel extends BaseModel implements AccountModel, LoginModel, PayModel, ReportModel, LogModel, PrivacyModel {

    /**
     * The apiVersion argument is only handed to BaseModel here.
     */
    public OpenApiModel(int apiVersion) {
        super(apiVersion);
    }


    @Override
    public void loadPrivacyUrl(PrivacyUrlCallback listener) {
        // Builds its own small map instead of calling buildBaseParams, so this request carries
        // only game id, package name and, when readable, the config package id, and it is sent
        // unsigned.
        HashMap<String, Object> params = new HashMap<>();
        //游戏id
        params.put("gameid", DeviceInfoUtil.getMetaValue(SdkConstants.GAME_ID_KEY));
        //包名
        params.put("pkgbnd", DeviceInfoUtil.getContext().getPackageName());
        // A config asset that isn't valid JSON or has no pkgId only drops pkgid; the request is
        // still sent.
        try {
            JSONObject xjConfig = new JSONObject(DeviceInfoUtil.readAssetFile(DeviceInfoUtil.getContext(), "pridevio_config.json"));
            params.put("pkgid", xjConfig.getString("pkgId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Request code 1 identifies this call to ApiRequestCallback, and the response is parsed
        // into a PackageDetailBean for the listener.
        requestAPI.getPrivacyUrl(params).enqueue(new ApiRequestCallback(1, listener, s -> listener.onSuccessPrivacyUrl(JsonUtil.fromJson(s, PackageDetailBean.class))));
    }

    @Override
    public void sendReport(String act, String media, HashMap<String, String> extension, LogReportCallback callback) {

        // Report parameters go out unsigned, unlike the login and account calls.
        HashMap<String, Object> params = buildBaseParams();
        //数据上报
        params.put("aapv", "1.2");

        params.put("act", act);

        // media is sent under a key chosen by act: as media for mediaReport, as channel for
        // behavior, and not at all for any other act.
        if ("mediaReport".equals(act)) {
            params.put("media", media);
        }

        if ("behavior".equals(act)) {
            params.put("channel", media);
        }

        // extension is serialized to a JSON string, so the whole map travels as one field.
        params.put("extension", JsonUtil.toJson(extension));
        // Success carries no data, and the response string is ignored.
        requestAPI.getReport(params).enqueue(new ApiRequestCallback(5001, callback, s -> callback.onSuccessReportLog()));

    }

    @Override
    public void registerAccount(String account, String password, LoginCallback loginCallback) {
        // Registration and account login build the same fields and differ only in endpoint and
        // request code. Both answer through onSuccessAccountLogin.
        HashMap<String, Object> params = buildBaseParams();
        params.put("username", account);
        params.put("password", password);
        // jgparam holds the JSON text from buildRegidJson, which is never null but may be an empty
        // object.
        params.put("jgparam", buildRegidJson());
        requestAPI.getRegister(RequestSigner.sign(params)).enqueue(new ApiRequestCallback(2001, loginCallback, s -> loginCallback.onSuccessAccountLogin(JsonUtil.fromJson(s, UserBean.class))));
    }

    @Override
    public void loginWithAccount(String account, String password, LoginCallback loginCallback) {
        HashMap<String, Object> params = buildBaseParams();
        params.put("username", account);
        params.put("password", password);
        params.put("jgparam", buildRegidJson());
        requestAPI.getAccountLogin(RequestSigner.sign(params)).enqueue(new ApiRequestCallback(2002, loginCallback, s -> loginCallback.onSuccessAccountLogin(JsonUtil.fromJson(s, UserBean.class))));
    }

    @Override
    public void loginWithWechat(String code, String state, LoginCallback loginCallback) {
        HashMap<String, Object> params = buildBaseParams();
        // The fixed type wechat marks the provider. In the registration dialog, code and state
        // come from the WeChat authorization result.
        params.put("type", "wechat");
        params.put("code", code);
        params.put("state", state);
        params.put("jgparam", buildRegidJson());
        requestAPI.getWXLogin(RequestSigner.sign(params)).enqueue(new ApiRequestCallback(2008, loginCallback, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String s) {
                UserBean userBean = JsonUtil.fromJson(s, UserBean.class);
                // WeChat success goes to onSuccessWXLogin rather than onSuccessAccountLogin, so
                // the callback can tell the login paths apart.
                loginCallback.onSuccessWXLogin(userBean);
            }
        }));

    }

    @Override
    public void loginWithPhoneOperator(String token, String carrier, LoginCallback loginCallback) {

        HashMap<String, Object> params = buildBaseParams();
        params.put("token", token);
        params.put("carrier", carrier);
        params.put("jgparam", buildRegidJson());
        requestAPI.getPhoneNumberOperatorLogin(RequestSigner.sign(params)).enqueue(new ApiRequestCallback(2007, loginCallback, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String s) {
                UserBean userBean = JsonUtil.fromJson(s, UserBean.class);
                // Phone-operator login has its own success method on the same LoginCallback.
                loginCallback.onSuccessPhoneNumberOperatorLogin(userBean);
            }
        }));
    }

    @Override
    public void changePhone(String value, String verify, String oldValue, String action, AccountCancelCallback callback) {
        HashMap<String, Object> params = buildBaseParams();
        // uid and the token passed with the request both come from the current user bean, so a
        // logged-in user is required.
        params.put("uid", YLManager.getInstance().getUserBean().getUid());
        params.put("value", value);
        // oldValue must be non-null because isEmpty is called on it; an empty string leaves
        // old_value out of the request.
        if (!oldValue.isEmpty()) {
            params.put("old_value", oldValue);
        }
        params.put("action", action);
        params.put("verify", verify);
        params.put("type", "mobile");
        requestAPI.getChangePhone(YLManager.getInstance().getUserBean().getToken(), RequestSigner.sign(params)).enqueue(new ApiRequestCallback(3006, callback, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String s) {
                UserBean userBean = JsonUtil.fromJson(s, UserBean.class);
                // The server returns the updated user, which is handed on as a UserBean.
                callback.onSuccessChangePhone(userBean);
            }
        }));
    }

    @Override
    public void accountCancellation(AccountCancelCallback callback) {
        HashMap<String, Object> params = buildBaseParams();
        params.put("uid", YLManager.getInstance().getUserBean().getUid());
        // Cancellation sends only the base fields plus uid, and its success has no payload.
        requestAPI.getAccountCancellation(YLManager.getInstance().getUserBean().getToken(), RequestSigner.sign(params)).enqueue(new ApiRequestCallback(3007, callback, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String s) {
                callback.onSuccessAccountCancellation();
            }
        }));
    }


    @Override
    public void loadHeartbeatEvent(ReportCallback callback) {
        HashMap<String, Object> params = buildBaseParams();
        // The heartbeat adds nothing to the base fields but is signed and sent with the user
        // token.
        requestAPI.getHeartbeatEvent(YLManager.getInstance().getUserBean().getToken(), RequestSigner.sign(params)).enqueue(new ApiRequestCallback(5002, callback, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String s) {
                HeartbeatEventBean bean = JsonUtil.fromJson(s, HeartbeatEventBean.class);
                callback.onSuccessHeartbeatEvent(bean);
            }
        }));

    }

    @Override
    public void loadMediaRegistrationEventReport(ReportCallback callback) {
        HashMap<String, Object> params = buildBaseParams();
        params.put("uid", YLManager.getInstance().getUserBean().getUid());
        // Sent unsigned, unlike the heartbeat call that shares the same ReportCallback type.
        requestAPI.getMediaRegistrationEventReport(YLManager.getInstance().getUserBean().getToken(), params).enqueue(new ApiRequestCallback(5005, callback, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String s) {
                CurrencyDataBean bean = JsonUtil.fromJson(s, CurrencyDataBean.class);
                callback.onSuccessMediaRegistrationEventReport(bean);
            }
        }));
    }

    @Override
    public void requestRedEnvelope(YLUserExtraData data, ReportCallback callback) {
        // Role fields mirror reportRoleEvent but without act or appv, and the map is sent
        // unsigned.
        HashMap<String, Object> params = buildBaseParams();
        params.put("uid", YLManager.getInstance().getUserBean().getUid());
        params.put("roleid", data.getRoleID());
        params.put("rolename", data.getRoleName());
        params.put("rolelevel", data.getRoleLevel());
        params.put("sid", data.getServerID());
        params.put("servername", data.getServerName());
        params.put("roletime", data.getRoleCreateTime());
        params.put("vip", data.getVip());
        params.put("regtime", YLManager.getInstance().getUserBean().getRegtime());
        params.put("gregtime", YLManager.getInstance().getUserBean().getGregtime());
        requestAPI.getRedEnvelope(YLManager.getInstance().getUserBean().getToken(), params).enqueue(new ApiRequestCallback(5006, callback, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String s) {
                // A body that is null or shorter than two characters produces no callback at all,
                // so the caller hears nothing in that case.
                if (s != null && s.length() > 1) {
                    RedEnvelopeBean bean = JsonUtil.fromJson(s, RedEnvelopeBean.class);
                    callback.onSuccessRedEnvelope(bean);
                }
            }
        }));
    }

    @Override
    public void loginWithChannel(String chid, String type, String data, LoginCallback loginCallback) {
        HashMap<String, Object> params = buildBaseParams();
        // type is put into the map and is also passed separately to getChannelLogin.
        params.put("type", type);
        params.put("data", data);
        params.put("chid", chid);
        requestAPI.getChannelLogin(type,RequestSigner.sign(params)).enqueue(new ApiRequestCallback(2006, loginCallback, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jobject = new JSONObject(s);
                    // channel_data is optional. When present, it is stored on YLManager before the
                    // user is parsed, and createChannelOrder later sends it back as data.
                    if (jobject.has("channel_data")) {
                        String channelData = jobject.getString("channel_data");
                        YLManager.getInstance().setChannelUserData(channelData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UserBean userBean = JsonUtil.fromJson(s, UserBean.class);
                // The user is saved as JSON before the callback fires, so a listener reading
                // AgreementPrefs already sees the new login.
                AgreementPrefs.saveUserJson(DeviceInfoUtil.getContext(), DeviceInfoUtil.userBeanToJson(userBean));
                loginCallback.onSuccessChannelLogin(userBean);
            }
        }));
    }

    @Override
    public void createChannelOrder(YLPayParams payParams, String chid, PayCallback payCallback) {
        HashMap<String, Object> params = buildBaseParams();
        params.put("uid", YLManager.getInstance().getUserBean().getUid());
        params.put("username", YLManager.getInstance().getUserBean().getUsername());
        // Payment fields are copied from payParams unchanged; the map holds Objects, so their
        // types pass through as they are.
        params.put("money", payParams.getMoney());
        params.put("cburl", payParams.getCburl());
        params.put("attach", payParams.getAttach());
        params.put("sid", payParams.getSid());
        params.put("servername", payParams.getServername());
        params.put("roleid", payParams.getRoleid());
        params.put("rolename", payParams.getRolename());
        params.put("roleLevel", payParams.getRoleLevel());
        params.put("productid", payParams.getProductid());
        params.put("productdesc", payParams.getProductdesc());
        params.put("productname", payParams.getProductname());
        params.put("vip", payParams.getVip());
        params.put("istest", payParams.getIstest());
        params.put("chid", chid);
        // Subscription state is encoded as the string 1 or 0 in product_type.
        if (payParams.isSubscription()) {
            params.put("product_type", "1");
        } else {
            params.put("product_type", "0");
        }
        // data is the channel_data saved by loginWithChannel, so a channel login has to come first
        // for this field to hold a value.
        params.put("data", YLManager.getInstance().getChannelUserData());
        requestAPI.getChannelCreateOrder(YLManager.getInstance().getUserBean().getToken(), RequestSigner.sign(params)).enqueue(new ApiRequestCallback(4003, payCallback, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String s) {
                PayBean bean = JsonUtil.fromJson(s, PayBean.class);
                payCallback.onSuccessChannelCreateOrder(bean);
            }
        }));
    }

    @Override
    public void notifyChannelOrder(String chid, String type, String data, PayBean payBean, PayCallback payCallback) {
        HashMap<String, Object> params = buildBaseParams();
        params.put("data", data);
        params.put("chid", chid);
        // out_trade_no ties the notification to the order that createChannelOrder returned in
        // payBean.
        params.put("out_trade_no", payBean.getOut_trade_no());
        requestAPI.getChannelOrderNotify(YLManager.getInstance().getUserBean().getToken(), type, RequestSigner.sign(params)).enqueue(new ApiRequestCallback(4004, payCallback, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String s) {
                PayBean bean = JsonUtil.fromJson(s, PayBean.class);
                payCallback.onSuccessChannelOrderNotify(bean);
            }
        }));


    }

    @Override
    public void reportRoleEvent(YLUserExtraData data, ReportCallback callback) {
        HashMap<String, Object> params = buildBaseParams();
        // dataType picks the act name. Any value outside 1 to 5, such as 0, is sent as noAct
        // rather than rejected.
        switch (data.getDataType()) {
            case 1:
                params.put("act", "enterServer");  // 进入服务器
                break;
            case 2:
                params.put("act", "createRole");        // 创建角色
                break;
            case 3:
                params.put("act", "enterGame"); // 进入游戏
                break;
            case 4:
                params.put("act", "roleUp"); // 升级
                break;
            case 5:
                params.put("act", "exitGame");  //退出游戏
                break;

            default:
                params.put("act", "noAct");
                break;
        }
        params.put("appv", SdkConstants.APP_VERSION);
        params.put("uid", YLManager.getInstance().getUserBean().getUid());
        params.put("roleid", data.getRoleID());
        params.put("rolename", data.getRoleName());
        params.put("rolelevel", data.getRoleLevel());
        params.put("sid", data.getServerID());
        params.put("servername", data.getServerName());
        params.put("roletime", data.getRoleCreateTime());
        params.put("vip", data.getVip());
        params.put("regtime", YLManager.getInstance().getUserBean().getRegtime());
        params.put("gregtime", YLManager.getInstance().getUserBean().getGregtime());
        // The map is sent unsigned through reportLogWithRetry with a budget of three retries.
        reportLogWithRetry(3, params, callback);

    }

    @Override
    public void reportChatMonitoring(XJMonitoringParams params, LogReportCallback logReportCallback) {
        // Sender uid and username come from the logged-in user bean; every other sender and
        // receiver detail is copied unchanged from params.
        HashMap<String, Object> data = buildBaseParams();
        // 游戏服ID
        data.put("game_server_id", params.getServerId());
        // 游戏服名称
        data.put("game_server_name", params.getServerName());
        // 用户平台ID
        data.put("uid", YLManager.getInstance().getUserBean().getUid());
        // 用户名
        data.put("username", YLManager.getInstance().getUserBean().getUsername());

        // 角色ID
        data.put("role_id", params.getRoleId());
        // 角色名称
        data.put("role_name", params.getRoleName());
        // 角色等级
        data.put("role_level", params.getRoleLevel());
        // 角色创建时间
        data.put("role_create_time", params.getRoleCreateTime());
        // 角色充值金额
        data.put("role_pay", params.getRolePay());

        // 聊天内容类型
        data.put("content_type", params.getContentType());
        // 聊天内容
        data.put("content", params.getContent());

        ///聊天对象相关属性
        // 聊天接收方uid
        data.put("to_uid", params.getToUid());
        // 聊天接收方用户名
        data.put("to_username", params.getToUserName());
        // 聊天接收方角色ID
        data.put("to_role_id", params.getToRoleId());
        // 接收方角色名称
        data.put("to_role_name", params.getToRoleName());
        // 聊天接收方充值金额
        data.put("to_role_pay", params.getToRolePay());

        // 聊天时间
        data.put("send_time", params.getSendTime());
        // 聊天来源ip
        data.put("ip", params.getIp());
        // 扩展字段
        data.put("ext", params.getExt());
        // Besides the token, the package id from DeviceInfoManager is passed separately to the
        // request, and the map is signed. It reuses request code 5001, the same code as the other
        // report calls.
        requestAPI.getChatMonitoringReport(YLManager.getInstance().getUserBean().getToken(), DeviceInfoManager.getInstance().getPkgId(), RequestSigner.sign(data)).enqueue(new ApiRequestCallback(5001, logReportCallback, s -> logReportCallback.onSuccessChatMonitoringReport()));
    }


    /**
     * Returns a JSON object string holding regid. org.json removes a key that is put with a null
     * value, so with no registration id the result is an empty object.
     */
    public final String buildRegidJson() {
        JSONObject jgObject = new JSONObject();
        try {
            String registrationId = YLManager.getInstance().getRegistrationId();
            jgObject.put("regid", registrationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jgObject.toString();
    }

    /**
     * Sends a role event and, on failure, calls itself again using the count that
     * ApiRequestCallback reports, which starts from retries. Retrying stops once that count is
     * zero or less. Every attempt reuses the same params map and outer callback, and the outer
     * callback hears only about success.
     */
    public final void reportLogWithRetry(int retries, HashMap<String, Object> params, ReportCallback callback) {
        requestAPI.getReportLog(YLManager.getInstance().getUserBean().getToken(), params).enqueue(new ApiRequestCallback(5001, retries, new ReportCallback() {
            @Override
            public void onFailure(int requestCode, int error, String message, int count) {
                // retry while the remaining count is positive
                if (count > 0) {
                    reportLogWithRetry(count, params, callback);
                }
            }
        }, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String s) {
                callback.onSuccessReportLog();
            }
        }));
    }

    /**
     * Builds a fresh map on every call, so each method can add fields without affecting the
     * others.
     */
    public final HashMap<String, Object> buildBaseParams() {
        HashMap<String, Object> params = new HashMap<>();
        // devid prefers the cached id. A new one is derived and saved only when the cache is
        // empty, so later calls keep the same value even if the device fields change.
        String deviceId = "";
        if (DeviceIdCache.getDeviceId().length() > 0) {
            deviceId = DeviceIdCache.getDeviceId();
        } else {
            deviceId = DeviceInfoUtil.getDeviceId();
            // An oaid that is empty or made only of zeros counts as missing. In that case IMEI is
            // preferred, then Android ID, and getDeviceId is kept if both are empty. Example: oaid
            // 0000, empty IMEI and Android ID abc give devid abc, which is then cached.
            if (TextUtils.isEmpty(DeviceInfoUtil.getOaid()) || DeviceInfoUtil.getOaid().matches("0+")) {
                if (!TextUtils.isEmpty(DeviceInfoManager.getInstance().getImei())) {
                    deviceId = DeviceInfoManager.getInstance().getImei();
                } else if (!TextUtils.isEmpty(DeviceInfoUtil.getAndroidId())) {
                    deviceId = DeviceInfoUtil.getAndroidId();
                }
            } else {
                deviceId = DeviceInfoUtil.getOaid();
            }
            DeviceIdCache.saveDeviceId(deviceId);
        }
        // oaid, imei and androidid are also sent raw, alongside the chosen devid.
        params.put("devid", deviceId);
        params.put("oaid", DeviceInfoUtil.getOaid());
        params.put("imei", DeviceInfoManager.getInstance().getImei());
        params.put("androidid", DeviceInfoUtil.getAndroidId());
        params.put("gameid", DeviceInfoUtil.getMetaValue(SdkConstants.GAME_ID_KEY));
        params.put("pkgbnd", DeviceInfoUtil.getContext().getPackageName());
        params.put("sdkver", SdkConstants.SDK_VERSION);
        params.put("os", SdkConstants.OS_TYPE);
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("osver", Build.VERSION.RELEASE);
        params.put("exmodel", Build.MODEL);
        params.put("versioncode", DeviceInfoUtil.getVersionCode());
        params.put("adid", DeviceInfoManager.getInstance().getAdId());
        params.put("pkgid", DeviceInfoManager.getInstance().getPkgId());
        params.put("extend_id", YLManager.getInstance().getPromotionId());
        // Lowercased with the default locale, since toLowerCase is called without arguments.
        params.put("brand", Build.BRAND.toLowerCase());
        // apiver is always 1 here and is not taken from the constructor's apiVersion.
        params.put("apiver", 1);
        params.put("s1", YLManager.getInstance().getSha1());
        return params;
    }
}
