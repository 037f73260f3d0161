/*
 * Stand-in for the Umeng push SDK (no registry serves it), written from the app's calls:
 * the handler that turns a push message into a notification.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.a.a_2;

public class UmengMessageHandler {

    /** 自定义消息，默认不处理 */
    public void dealWithCustomMessage(Context context, a_2 msg) {
    }

    /** 以消息的标题和内容生成通知 */
    public Notification getNotification(Context context, a_2 msg) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(msg.f);
        builder.setContentTitle(msg.g);
        builder.setContentText(msg.h);
        builder.setSmallIcon(getSmallIconId(context, msg));
        builder.setLargeIcon(getLargeIcon(context, msg));
        builder.setAutoCancel(true);
        return builder.build();
    }

    public Bitmap getLargeIcon(Context context, a_2 msg) {
        return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, msg));
    }

    public int getSmallIconId(Context context, a_2 msg) {
        return context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName());
    }
}
