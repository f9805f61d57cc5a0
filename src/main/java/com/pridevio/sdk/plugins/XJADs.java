/*
 * Singleton adapter that turns SDK types into calls on the WeChat and reward ad libraries. Each
 * method only converts arguments and forwards results to the caller's callback, and no state is
 * kept beyond the shared instance.
 */
package com.pridevio.sdk.plugins;

import android.app.Activity;

import com.pridevio.sdk.ADParams;
import com.pridevio.sdk.bean.ShareType;
import com.pridevio.sdk.bean.XJShareUserExtraData;
import com.pridevio.sdk.callback.ADCallback;
import com.pridevio.sdk.callback.LoginTypeCallback;

import stubs.ads.RewardVideoAds;
import stubs.wechat.WeChatApi;

/**
 * Bridge to WeChat (login, share) and the reward-video ad network.
 */
public class XJADs {

    /**
     * Reports whether a share went through, with a message.
     */
    public interface ShareCallback {
        void onShareResult(boolean ok, String message);
    }

    private static XJADs instance;

    public static synchronized XJADs getInstance() {
        if (instance == null) {
            instance = new XJADs();
        }
        return instance;
    }

    public void wxLogin(Activity activity, LoginTypeCallback callback) {
        // Only the app's package name is passed; the auth code and state go straight to the
        // caller's callback.
        WeChatApi.sendAuth(activity.getPackageName(), callback::onWXLoginSuccessResult);
    }

    public void share(Activity activity, XJShareUserExtraData data, String content, ShareCallback callback) {
        // Any shareType other than MOMENTS, null included, gives "session", because the comparison
        // is plain equality.
        String scene = data.getShareType() == ShareType.MOMENTS ? "timeline" : "session";
        // The shared text is the content argument, not data's message field.
        WeChatApi.share(scene, content, callback::onShareResult);
    }

    public void showRewardVideoAd(ADParams params, ADCallback callback) {
        // Both ad outcomes are forwarded unchanged, and an empty placement id is passed on as it
        // is.
        RewardVideoAds.show(params.getPlacementid(), new RewardVideoAds.Listener() {
            @Override
            public void onRewarded(String placementId) {
                callback.onRewarded(placementId);
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }
}
