/*
 * Draws the account and password as two lines of black text on a white bitmap, writes the bitmap
 * as a PNG to the shared pictures directory and reports the outcome through ScreenshotCallback.
 * The bitmap is freed on every path, and the callback gets either the saved path or the error
 * message.
 */
package com.pridevio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves an image of the new account and password to the pictures folder so the player keeps them.
 */
public class ScreenshotHelper {

    public static void capture(Activity activity, String account, String password, ScreenshotCallback callback) {
        // 600 by 240 pixels; with text size 36 the two lines sit on baselines 100 and 170,
        // indented 40 pixels.
        Bitmap bitmap = Bitmap.createBitmap(600, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(36);
        canvas.drawText("账号：" + account, 40, 100, paint);
        canvas.drawText("密码：" + password, 40, 170, paint);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file name holds the account, so saving the same account again overwrites the earlier
        // image.
        File file = new File(dir, "account_" + account + ".png");
        try {
            // The result of mkdirs is ignored; if the directory can't be made, the
            // FileOutputStream below throws and the failure message goes to the callback.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Runs only after try-with-resources has closed the stream, so the reported file is
            // complete.
            callback.onResult("账号截图已保存到：" + file.getAbsolutePath());
        } catch (IOException e) {
            callback.onResult("账号截图保存失败：" + e.getMessage());
        } finally {
            // Recycled in finally, after the PNG is written or the write fails, so the bitmap must
            // not be used after capture.
            bitmap.recycle();
        }
    }
}
