/*
 * Stand-in for the Umeng push SDK, written from the app's calls (the push SDK that Maven Central
 * serves, 6.0.1, lacks enable() and takes no such push service class):
 * the IntentService that receives a push intent and hands it to onMessage(Context, Intent).
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        this("UmengBaseIntentService");
    }

    public UmengBaseIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    /** 收到推送消息 */
    protected void onMessage(Context context, Intent intent) {
        Log.d("UmengBaseIntentService", "message " + intent.getStringExtra("body"));
    }
}
