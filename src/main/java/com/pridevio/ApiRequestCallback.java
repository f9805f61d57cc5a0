/*
 * Retrofit callback that turns each reply into success or failure: the data part goes to the
 * BaseBeanCallBack, while server codes, parse errors and transport errors all go through fail to
 * the RequestCallback, tagged with requestCode.
 */
package com.pridevio;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridevio.sdk.base.BaseBeanCallBack;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the server's {code, msg, data}: code 0 hands data as a JSON string to the success
 * callback, anything else goes to onFailure with the retries left.
 */
public class ApiRequestCallback implements Callback<ResponseBody> {

    public static final int NETWORK_ERROR = -1;

    private final int requestCode;
    private final int retries;
    private final RequestCallback callback;
    private final BaseBeanCallBack beanCallBack;

    public ApiRequestCallback(int requestCode, RequestCallback callback, BaseBeanCallBack beanCallBack) {
        this(requestCode, 0, callback, beanCallBack);
    }

    public ApiRequestCallback(int requestCode, int retries, RequestCallback callback, BaseBeanCallBack beanCallBack) {
        this.requestCode = requestCode;
        this.retries = retries;
        this.callback = callback;
        this.beanCallBack = beanCallBack;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Error bodies are parsed too, so a nonzero code and msg in a 4xx or 5xx reply still
            // reach the caller.
            ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
            JsonObject reply = JsonParser.parseString(body.string()).getAsJsonObject();
            int code = reply.get("code").getAsInt();
            if (code != 0) {
                fail(code, reply.has("msg") ? reply.get("msg").getAsString() : "");
                return;
            }
            JsonElement data = reply.get("data");
            // A string data value is passed unquoted and an object or array as its JSON text; null
            // or absent data gives an empty string.
            String s = data == null || data.isJsonNull() ? "" : data.isJsonPrimitive() ? data.getAsString() : data.toString();
            beanCallBack.onSuccess(s);
        } catch (IOException | RuntimeException e) {
            // A null or non-JSON body or a missing code field lands here; the HTTP status is
            // reported unless it is 200, e.g. bad text with status 500 reports 500 and with 200
            // reports NETWORK_ERROR.
            fail(response.code() == 200 ? NETWORK_ERROR : response.code(), String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        fail(NETWORK_ERROR, String.valueOf(t.getMessage()));
    }

    private void fail(int error, String message) {
        // Retries count down one per failure and stop at zero: 3 becomes 2, and 0 stays 0.
        callback.onFailure(requestCode, error, message, Math.max(retries - 1, 0));
    }
}
