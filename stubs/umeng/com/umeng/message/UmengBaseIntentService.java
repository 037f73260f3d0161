/*
 * Stand-in for the Umeng push SDK (no registry serves it), written from the app's calls:
 * the IntentService that receives a push intent and hands it to a(Context, Intent).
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
        a(this, intent);
    }

    /** 收到推送消息 */
    protected void a(Context context, Intent intent) {
        Log.d("UmengBaseIntentService", "message " + intent.getStringExtra("body"));
    }
}
