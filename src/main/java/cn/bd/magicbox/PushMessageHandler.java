/*
 * Customizes how push messages are handled for AppContext. Custom messages are posted to the main
 * thread through a Handler on the application's main looper. Notifications with builder id 1 use
 * the "notification_view" layout, while other ids fall back to the library's default notification.
 */
package cn.bd.magicbox;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.bd.magicbox.util.ResourceUtil;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

final class PushMessageHandler extends UmengMessageHandler {
    final AppContext appContext;

    PushMessageHandler(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public final void dealWithCustomMessage(Context context, final UMessage uMessage) {
        // Posting to a Handler on the main looper runs CustomMessageRunnable on the main thread,
        // whichever thread delivers the message.
        Handler handler = new Handler(appContext.getMainLooper());
        handler.post(new CustomMessageRunnable(this, uMessage, context));
    }

    @Override
    public final Notification getNotification(Context context, UMessage uMessage) {
        Notification result = null;
        switch (uMessage.builder_id) {
            case 1: {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                // The custom view is filled with the message's title and text, a large icon bitmap
                // and a small icon resource taken from the message.
                RemoteViews mRemoteView =
                        new RemoteViews(context.getPackageName(),
                                ResourceUtil.getLayoutId(context, "notification_view"));
                mRemoteView.setTextViewText(
                        ResourceUtil.getIdId(context, "notification_title"), uMessage.title);
                mRemoteView.setTextViewText(
                        ResourceUtil.getIdId(context, "notification_text"), uMessage.text);
                mRemoteView.setImageViewBitmap(
                        ResourceUtil.getIdId(context, "notification_large_icon"),
                        getLargeIcon(context, uMessage));
                mRemoteView.setImageViewResource(
                        ResourceUtil.getIdId(context, "notification_small_icon"),
                        getSmallIconId(context, uMessage));
                builder.setContent(mRemoteView);
                result = builder.build();
                // contentView is set again after build so the built notification carries the
                // custom view directly.
                result.contentView = mRemoteView;
            }
            break;
            default:
                result = super.getNotification(context, uMessage);
                break;
        }
        return result;
    }
}
