/*
 * Runs the startup screen: it shows an agreement dialog until the current device id is recorded as
 * agreed, then shows two asset images in turn and finally opens the activity named in the manifest
 * meta-data key "mainAct". Control passes in a fixed order: the dialog's dismiss listener or the
 * agreed check calls setSplash, then showAnnouncementSplash, then jump. Each image stays for 3000
 * ms when its asset loads, and a missing asset skips its step at once. The shared handler holds
 * the pending delays, and currentBitmap holds the image now on screen. onDestroy clears both.
 */
package com.fenmevel.core.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.Log;
import com.fenmevel.core.model.PackageDetailBean;
import com.pridevio.AgreementDialog;
import com.pridevio.AgreementPrefs;
import com.pridevio.AssetLoader;
import com.pridevio.DeviceInfoUtil;
import com.pridevio.PrivacyUrlListener;
import com.pridevio.StartupTask;

import java.io.IOException;
import java.io.InputStream;

public class AgreementSplashActivity extends Activity implements PrivacyUrlListener {

    /**
     * Left package-private. When the user has not yet agreed, its dismiss listener is the only
     * route from the dialog into the splash sequence.
     */
    AgreementDialog agreementDialog;

    /**
     * Holds the bitmap now used as the window background, so it can be recycled when it is
     * replaced or when the activity is destroyed.
     */
    private Bitmap currentBitmap;
    /**
     * Created while the activity is constructed, so its delayed runnables run on that thread's
     * looper. onDestroy removes every pending one.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This sets the background shown behind the dialog. If the asset is missing, the method
        // returns false and the window keeps its default background.
        setBackgroundFromAssets("yl_splash_bg.png");

        agreementDialog = new AgreementDialog(this);
        // Every dismissal of the dialog starts the splash sequence, except one made by onDestroy,
        // which first detaches this listener.
        agreementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setSplash();
            }
        });
        // This starts on every launch, before the agreement check, so it runs whether or not the
        // user has agreed.
        new StartupTask().start(this);


        // Agreement is stored per device id. When it is already true, no dialog appears and the
        // splash starts at once.
        boolean isAgreed = AgreementPrefs.isAgreed(DeviceInfoUtil.getDeviceId());
        if (!isAgreed) {
            agreementDialog.show();
        } else {
            setSplash();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the pending delays stops showAnnouncementSplash or jump from running, and from
        // starting the main activity, after this screen is gone.
        handler.removeCallbacksAndMessages(null);
        recycleBitmap();
        if (agreementDialog != null && agreementDialog.isShowing()) {
            // A dismissal here must not continue to the splash steps.
            agreementDialog.setOnDismissListener(null);
            agreementDialog.dismiss();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        Configuration newConfig = newBase.getResources().getConfiguration();
        // A fixed scale of 1.0 means the system font-size setting does not enlarge text in this
        // activity.
        newConfig.fontScale = 1.0f;
        Context newContext = newBase.createConfigurationContext(newConfig);
        super.attachBaseContext(newContext);
    }

    @Override
    public void addPrivacyUrl(PackageDetailBean packageDetailBean) {
        // The dialog is created in onCreate. Links that arrive before then are dropped.
        if (agreementDialog != null) {
            agreementDialog.setLinks(packageDetailBean.getProtocol(), packageDetailBean.getPrivacy());
        }
    }

    /**
     * Returns null when the package lookup fails, when the app has no meta-data, or when the key
     * is absent. It always looks up this app's own package, and the context only supplies the
     * PackageManager.
     */
    private String getMetaDataValue(Context context, String key) {
        String resultData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                resultData = metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resultData;
    }

    private void setSplash() {
        // Orientation is read when the method is called. Any value other than portrait, including
        // undefined, picks the landscape image.
        final String splashImage = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? "xj_splash_port.png"
                : "xj_splash_land.png";
        // If both images load, the flow takes 3000 ms here and 3000 ms in showAnnouncementSplash,
        // so jump runs after about 6 seconds. If this image is missing, the announcement shows at
        // once.
        boolean success = setBackgroundFromAssets(splashImage);
        if (success) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAnnouncementSplash();
                }
            }, 3000);
        } else {
            showAnnouncementSplash();
        }
    }

    private void showAnnouncementSplash() {
        // Same pattern as setSplash: wait 3000 ms when the image is shown, otherwise jump
        // immediately.
        boolean success = setBackgroundFromAssets("xj_announcement_splash_bg.png");
        if (success) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    jump();
                }
            }, 3000);
        } else {
            jump();
        }
    }

    private void jump() {
        try {
            // The flag on the shared manager is cleared before the launch, so it stays cleared
            // even if the launch then fails.
            YLManager.getInstance().isSplash = false;
            String mainActivity = getMetaDataValue(getApplicationContext(), "mainAct");
            Intent intent = new Intent();
            // The target class comes from the "mainAct" meta-data entry and is resolved inside
            // this app's package.
            intent.setClassName(getPackageName(), mainActivity);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Log.d("Failed to jump to main activity: " + e.getMessage());
            finish();
        }
    }

    private boolean setBackgroundFromAssets(String path) {
        // Try-with-resources closes the stream on every path. A null stream from AssetLoader
        // counts as a missing asset.
        try (InputStream is = AssetLoader.open(this, path)) {
            if (is != null) {
                // The previous bitmap is recycled before the new one is decoded, so the activity
                // holds at most one at a time.
                recycleBitmap();
                currentBitmap = BitmapFactory.decodeStream(is);
                getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
                return true;
            }
        } catch (IOException e) {
            // Ignore
        }
        // Reached when the stream is null or opening or closing it throws IOException.
        return false;
    }

    private void recycleBitmap() {
        // The isRecycled check prevents a second recycle. Setting the field to null makes later
        // calls do nothing until a new bitmap is set.
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
    }
}
