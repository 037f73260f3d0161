/*
 * Stand-in for the Umeng push SDK, written from the app's calls (the push SDK that Maven Central
 * serves, 6.0.1, lacks enable() and takes no such push service class):
 * the handler that turns a push message into a notification.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /** 自定义消息，默认不处理 */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** 以消息的标题和内容生成通知 */
    public Notification getNotification(Context context, UMessage msg) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(msg.ticker);
        builder.setContentTitle(msg.title);
        builder.setContentText(msg.text);
        builder.setSmallIcon(getSmallIconId(context, msg));
        builder.setLargeIcon(getLargeIcon(context, msg));
        builder.setAutoCancel(true);
        return builder.build();
    }

    public Bitmap getLargeIcon(Context context, UMessage msg) {
        return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, msg));
    }

    public int getSmallIconId(Context context, UMessage msg) {
        return context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName());
    }
}
