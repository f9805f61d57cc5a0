/*
 * Declares the server endpoints for Retrofit; BaseModel builds the implementation against a base
 * URL that always ends in "/", so these relative paths are appended to it. Every call is a
 * form-encoded POST whose fields come from a map, a shape that RequestSigner.sign fills, and every
 * call returns the raw ResponseBody for the caller to parse.
 */
package com.pridevio.sdk.base;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The platform server's calls. Each reply is {code, msg, data}.
 */
public interface ApiService {

    /**
     * The calls from here through getChannelLogin send no token header, only the form fields.
     */
    @FormUrlEncoded
    @POST("sdk/privacy")
    Call<ResponseBody> getPrivacyUrl(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sdk/report")
    Call<ResponseBody> getReport(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/register")
    Call<ResponseBody> getRegister(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/login")
    Call<ResponseBody> getAccountLogin(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/wechat")
    Call<ResponseBody> getWXLogin(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/phone")
    Call<ResponseBody> getPhoneNumberOperatorLogin(@FieldMap Map<String, Object> params);

    /**
     * {type} is filled from the type argument, so one method covers every channel login route.
     */
    @FormUrlEncoded
    @POST("user/channel/{type}")
    Call<ResponseBody> getChannelLogin(@Path("type") String type, @FieldMap Map<String, Object> params);

    /**
     * From here on, each call also sends its token argument as a "token" header.
     */
    @FormUrlEncoded
    @POST("user/phone/change")
    Call<ResponseBody> getChangePhone(@Header("token") String token, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/cancel")
    Call<ResponseBody> getAccountCancellation(@Header("token") String token, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/heartbeat")
    Call<ResponseBody> getHeartbeatEvent(@Header("token") String token, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("report/register")
    Call<ResponseBody> getMediaRegistrationEventReport(@Header("token") String token, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("report/redpack")
    Call<ResponseBody> getRedEnvelope(@Header("token") String token, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("report/role")
    Call<ResponseBody> getReportLog(@Header("token") String token, @FieldMap Map<String, Object> params);

    /**
     * This call needs a token header and a pkgId, which is put into the path in place of {pkgid}.
     */
    @FormUrlEncoded
    @POST("report/chat/{pkgid}")
    Call<ResponseBody> getChatMonitoringReport(@Header("token") String token, @Path("pkgid") String pkgId, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("pay/order")
    Call<ResponseBody> getChannelCreateOrder(@Header("token") String token, @FieldMap Map<String, Object> params);

    /**
     * The notify route is chosen by type, just as the channel login route is.
     */
    @FormUrlEncoded
    @POST("pay/notify/{type}")
    Call<ResponseBody> getChannelOrderNotify(@Header("token") String token, @Path("type") String type, @FieldMap Map<String, Object> params);
}
