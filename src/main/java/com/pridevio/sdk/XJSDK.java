/*
 * One process-wide instance, created lazily under the class lock, holds the Application, its base
 * context and the ids passed in at startup. Of these, only the channel id is passed on, to
 * YLManager.
 */
package com.pridevio.sdk;

import android.app.Application;
import android.content.Context;

import com.fenmevel.core.YLManager;

/**
 * Keeps the ids the application starts with; the channel id goes on to YLManager.
 */
public class XJSDK {

    private static XJSDK instance;

    private Application application;
    private Context baseContext;
    private String gameId;
    private String gameKey;
    private String channelId;
    private String serverId;

    public static synchronized XJSDK getInstance() {
        if (instance == null) {
            instance = new XJSDK();
        }
        return instance;
    }

    /**
     * Records the application and its base context; onApplicationInit also sets application, so
     * the later of the two calls decides its value.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        this.baseContext = base;
    }

    public void onApplicationInit(Application application, String gameId, String gameKey, String channelId, String serverId) {
        this.application = application;
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.channelId = channelId;
        this.serverId = serverId;
        // Only channelId goes to YLManager; gameId, gameKey and serverId stay in this instance.
        YLManager.getInstance().setChannelId(channelId);
    }
}
