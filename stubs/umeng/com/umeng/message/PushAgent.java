/*
 * Stand-in for the Umeng push SDK, written from the app's calls (the push SDK that Maven Central
 * serves, 6.0.1, lacks enable() and takes no such push service class):
 * a singleton that keeps the intent service class and message handler it is given.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public final class PushAgent {
    private static final String TAG = "PushAgent";

    private static PushAgent instance;

    private final Context context;

    private Class intentServiceClass;

    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public final void onAppStart() {
        Log.d(TAG, "app start " + context.getPackageName());
    }

    public final void enable() {
        Log.d(TAG, "enabled");
    }

    public final void setPushIntentServiceClass(Class clazz) {
        intentServiceClass = clazz;
    }

    public final void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }
}
