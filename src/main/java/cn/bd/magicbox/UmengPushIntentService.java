package cn.bd.magicbox;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.bd.magicbox.util.LogUtil;
import cn.bd.magicbox.util.ResourceUtil;

import com.umeng.message.UmengBaseIntentService;

import java.util.Map;

import org.json.JSONObject;

/**
 * 继承 {@link UmengBaseIntentService} 类，
 * 接收推送消息并显示通知
 */
public class UmengPushIntentService extends UmengBaseIntentService {
    private static final String TAG = UmengPushIntentService.class
            .getSimpleName();

    @Override
    protected final void a(Context context, Intent intent) {
        super.a(context, intent);
        try {
            String message = intent.getStringExtra("body");
            LogUtil.d(TAG, "message=" + message);
            com.umeng.message.a.a_2 msg = new com.umeng.message.a.a_2(new JSONObject(message));

            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context);
            builder.setAutoCancel(true);
            builder.setSmallIcon(ResourceUtil.getDrawableId(context, "app_icon"));

            builder.setContentTitle(msg.g);
            builder.setContentText(msg.h);

            Intent nIntent;
            builder.setTicker(msg.f);

            Map extras = msg.u;

            if (extras != null) {
                String pushtype = (String) extras.get("pushtype");
                if ("1".equals(pushtype)) {
                    String weburl = (String) extras.get("weburl");
                    if (weburl != null) {
                        nIntent = createNavigationIntent(Navigator.createWebBundle(msg.g, weburl));
                    } else {
                        nIntent = createNavigationIntent(Navigator.createDefaultBundle());
                    }
                } else {
                    nIntent = createNavigationIntent(Navigator.createDefaultBundle());
                }
            } else {
                nIntent = createNavigationIntent(Navigator.createDefaultBundle());
            }

            nIntent.putExtra("message", message);
            int msgId = msg.a.hashCode();

            PendingIntent ps = PendingIntent.getBroadcast(context, msgId
                    , nIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(ps);
            if (msg.k && msg.i && msg.j) {
                builder.setDefaults(Notification.DEFAULT_ALL);
            } else if (msg.k && !msg.i && !msg.j) {
                builder.setDefaults(Notification.DEFAULT_SOUND);
            } else if (msg.i && !msg.k && !msg.j) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
            } else if (msg.j && !msg.k && !msg.i) {
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            } else {
                int defaults = 0;
                if (msg.k) {
                    defaults |= Notification.DEFAULT_SOUND;
                }
                if (msg.i) {
                    defaults |= Notification.DEFAULT_VIBRATE;
                }
                if (msg.j) {
                    defaults |= Notification.DEFAULT_LIGHTS;
                }
                builder.setDefaults(defaults);
            }
            final Notification n = builder.build();

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(msgId, n);
        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
        }
    }

    private static Intent createNavigationIntent(Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction("cn.bd.magicbox.intent.navigation");
        intent.putExtra("bundle", bundle);
        LogUtil.d(TAG, "bundle=" + bundle);
        return intent;
    }

}
