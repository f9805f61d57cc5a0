/*
 * Connects a plain Android activity to the YJAPI singleton. Every lifecycle, intent, result,
 * permission and configuration callback is passed on after the framework's own handling, so the
 * SDK sees the same events the activity does. Startup happens in onCreate in three steps: the SDK
 * gets the activity, a launch event is tracked, and initSDK starts with the callBack field. That
 * callback drives everything after startup: a zero init code starts login, the other results are
 * only logged, and onExit finishes the activity.
 */
package com.fenmevel.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YJToken;
import com.pridevio.NetConstants;
import com.quavalin.cs.Reporter;

/**
 * The short example game: it hands its lifecycle to the SDK, starts it and logs in.
 */
public class MainActivity extends Activity {

    private static final String TAG = "DemoGame";

    /**
     * Held as a field so one listener instance goes to initSDK. Its methods are called by the SDK,
     * never by this activity itself.
     */
    public final YJAPI.SDKCallBack callBack = new YJAPI.SDKCallBack() {
        @Override
        public void onInitResult(int errCode) {
            Log.i(TAG, "onInitResult " + errCode);
            // Only code 0 counts as a successful init. Any other value, including a negative
            // failure code, leaves the game without a login prompt.
            if (errCode == 0) {
                YJAPI.getInstance().login(MainActivity.this);
            }
        }

        @Override
        public void onLoginResult(YJToken token) {
            Log.i(TAG, "onLoginResult uid=" + token.getUid() + " user=" + token.getUsername());
        }

        @Override
        public void onLoginFAILEDResult(int errCode) {
            Log.i(TAG, "onLoginFAILEDResult " + errCode);
        }

        @Override
        public void onLogoutResult(int errCode) {
            Log.i(TAG, "onLogoutResult " + errCode);
        }

        @Override
        public void onPayResult(int errCode) {
            Log.i(TAG, "onPayResult " + errCode);
        }

        @Override
        public void onExit() {
            Log.i(TAG, "onExit");
            // Finishing here closes the activity once the SDK reports exit, after the SDK has
            // already hidden its float icon.
            finish();
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced before the activity touches any resources, so the SDK's
        // configuration override applies to everything this activity inflates.
        super.attachBaseContext(YJAPI.getInstance().getConfigurationContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initSDK, so the SDK already holds this activity and has read any promotion
        // id from the launch intent when init starts.
        YJAPI.getInstance().onCreate(this, savedInstanceState);
        // Reporter.url is a static shared by later reports. It is set here just before the first
        // tracked event.
        Reporter.url = NetConstants.REPORT_URL + "track";
        Reporter.track(Reporter.TRACK_LAUNCH);
        YJAPI.getInstance().initSDK(this, callBack);
    }

    @Override
    protected void onStart() {
        super.onStart();
        YJAPI.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YJAPI.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YJAPI.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YJAPI.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        YJAPI.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YJAPI.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YJAPI.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        YJAPI.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        YJAPI.getInstance().onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YJAPI.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YJAPI.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YJAPI.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
