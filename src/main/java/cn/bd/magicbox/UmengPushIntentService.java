/*
 * Turns each received push message into a system notification. onMessage parses the JSON "body"
 * extra into a UMessage and picks a navigation Bundle from its extras. It wraps that Bundle in a
 * broadcast Intent with the navigation action and posts a notification whose tap sends that
 * broadcast. The message id's hash is used as both the PendingIntent request code and the
 * notification id. Any failure, such as a missing or malformed body, is logged and no notification
 * is shown.
 */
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
import com.umeng.message.entity.UMessage;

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
    protected final void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {
            String message = intent.getStringExtra("body");
            LogUtil.d(TAG, "message=" + message);
            UMessage msg = new UMessage(new JSONObject(message));

            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context);
            builder.setAutoCancel(true);
            builder.setSmallIcon(ResourceUtil.getDrawableId(context, "app_icon"));

            builder.setContentTitle(msg.title);
            builder.setContentText(msg.text);

            Intent nIntent;
            builder.setTicker(msg.ticker);

            Map extras = msg.extra;

            // Only extras with pushtype "1" and a weburl get a web Bundle titled with the message
            // title; every other case, including missing extras, gets the default Bundle.
            if (extras != null) {
                String pushtype = (String) extras.get("pushtype");
                if ("1".equals(pushtype)) {
                    String weburl = (String) extras.get("weburl");
                    if (weburl != null) {
                        nIntent = createNavigationIntent(Navigator.createWebBundle(msg.title, weburl));
                    } else {
                        nIntent = createNavigationIntent(Navigator.createDefaultBundle());
                    }
                } else {
                    nIntent = createNavigationIntent(Navigator.createDefaultBundle());
                }
            } else {
                nIntent = createNavigationIntent(Navigator.createDefaultBundle());
            }

            // The raw JSON body travels with the broadcast alongside the Bundle.
            nIntent.putExtra("message", message);
            // The same id is used for the PendingIntent and for notify, so a repeat of a message
            // id replaces the earlier notification instead of adding a new one.
            int msgId = msg.msg_id.hashCode();

            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code, so the
            // new extras are the ones delivered.
            PendingIntent ps = PendingIntent.getBroadcast(context, msgId
                    , nIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(ps);
            // All three flags give DEFAULT_ALL and a single flag gives its own constant; the last
            // branch ORs the chosen flags, e.g. sound and lights give DEFAULT_SOUND |
            // DEFAULT_LIGHTS, and none give 0.
            if (msg.play_sound && msg.play_vibrate && msg.play_lights) {
                builder.setDefaults(Notification.DEFAULT_ALL);
            } else if (msg.play_sound && !msg.play_vibrate && !msg.play_lights) {
                builder.setDefaults(Notification.DEFAULT_SOUND);
            } else if (msg.play_vibrate && !msg.play_sound && !msg.play_lights) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
            } else if (msg.play_lights && !msg.play_sound && !msg.play_vibrate) {
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            } else {
                int defaults = 0;
                if (msg.play_sound) {
                    defaults |= Notification.DEFAULT_SOUND;
                }
                if (msg.play_vibrate) {
                    defaults |= Notification.DEFAULT_VIBRATE;
                }
                if (msg.play_lights) {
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

    /**
     * Builds the Intent sent when the notification is tapped: action
     * cn.bd.magicbox.intent.navigation with the Bundle under "bundle", the same key
     * LoadingActivity reads from its own intent.
     */
    private static Intent createNavigationIntent(Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction("cn.bd.magicbox.intent.navigation");
        intent.putExtra("bundle", bundle);
        LogUtil.d(TAG, "bundle=" + bundle);
        return intent;
    }

}
