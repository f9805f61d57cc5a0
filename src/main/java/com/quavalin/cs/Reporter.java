/*
 * Sends analytics events without waiting for a result. Each track call builds one pipe-separated
 * record from the action, an extra field, a fixed IP, the current time in seconds and the oaid,
 * and posts it asynchronously with OkHttp. The method returns before the request finishes, and the
 * outcome is only logged.
 */
package com.quavalin.cs;

import android.util.Log;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Reporter {

    public final static String TRACK_LAUNCH = "LAUNCH";

    public final static String TRACK_SDKINIT = "SDKINIT";

    public final static String TRACK_CHECK_UPDATE = "CHECK_UPDATE";

    public final static String TRACK_START_UPDATE = "START_UPDATE";

    public final static String TRACK_UPDATE_FAIL = "UPDATE_FAIL";

    public final static String TRACK_UPDATE_FINISH = "UPDATE_FINISH";

    public final static String TRACK_SDK_LOGIN_CALL = "SDK_LOGIN_CALL";

    public final static String TRACK_SDK_LOGINUI = "UPDATE_SDK_LOGINUI";

    public final static String TRACK_SDK_LOGIN_END = "SDK_LOGIN_END";

    public final static String TRACK_GAME_LOADING = "SDK_GAME_LOADING";

    public static String uuid = "";

    /**
     * Appended as the last field of every record; callers can overwrite it because it is public
     * and not final.
     */
    public static String oaid = "0";

    public static String url = "https://stats.example/report?appv=1.0";

    public static void track(String action){
        // Uses the literal "exts" as the extra field when none is given.
        track(action, "exts");
    }

    public static void track(String action, String exts) {

        Log.i("Report","track:" + action);

        String ip = "127.0.0.1";

        // Milliseconds times 0.001, rounded to the nearest second: 2,500 ms gives 2.5, which
        // Math.round turns into 3.
        String ts = Math.round((new Date().getTime() * 0.001)) + "";

        // Fields in order: fixed leading values, the action, exts, ip, the timestamp, a constant 1
        // and oaid. A "|" inside action or exts would add extra fields.
        String data = "8439|0||load|"+ action +"|true|" + 
        						exts + 
        						"|"+ip+"|"+ ts + "|"+  "1" + "|" + oaid;
        
        String requestData = "counter=load&data=" +data;

        // A new client is created for every event rather than shared.
        OkHttpClient client = new OkHttpClient();

        MediaType JSON = MediaType.parse("application/json");
        // The form-style string is sent as the raw body under the application/json media type.
        RequestBody requestBody = RequestBody.create(JSON, requestData);

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();


        // enqueue runs the call on OkHttp's dispatcher threads, so the callbacks below do not run
        // on the caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Report","onFailure--");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = null;
                if (response.isSuccessful()) {
                    responseData = response.body().string();
                    Log.i("Report","onResponse--" + responseData);
                } else {
                    Log.e("Report","Unexpected response: " + response);
                    response.close();
                }
            }
        });
    }
}
