/*
 * Fetches images with one shared OkHttp client, decodes them on the client's worker thread and
 * posts the bitmap to the main thread. The view's tag holds the URL most recently asked for it,
 * and the main-thread comparison against that tag is what drops replies that arrive late.
 */
package com.pridevio.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an image URL into an ImageView in the background; the view keeps its placeholder until the
 * image arrives, and only the latest URL asked for a view is shown.
 */
public class ImageLoaderUtil {

    /**
     * One client for every call, so all image requests share its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void display(Context context, ImageView imageView, String url) {
        // The tag is set before the URL is checked, so even a rejected URL stops an earlier
        // pending image from showing. For example, display(v, "A") then display(v, "B"): when A's
        // reply arrives the tag is "B", and A is dropped.
        imageView.setTag(url);
        Request request;
        try {
            // A malformed URL makes the builder throw IllegalArgumentException, which is caught,
            // so no request is sent.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            LogUtil.e("bad image url: " + url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, and the view keeps whatever it shows.
                LogUtil.e("image failed: " + url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory on the client's worker thread, not on the
                // main thread.
                byte[] bytes = response.body().bytes();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Bytes that do not decode give null, and the reply is dropped without a log.
                if (bitmap == null) {
                    return;
                }
                // Views may only be changed on the main thread, so the bitmap is handed to
                // mainHandler.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the URL most recently asked for this view is shown; older replies
                        // are ignored here.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
