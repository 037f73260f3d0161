/*
 * Runnable that shows the message's text as a toast in the given context when it runs; the text is
 * read at run time, not at construction.
 */
package cn.bd.magicbox;

import android.content.Context;

import cn.bd.magicbox.util.ToastUtil;

import com.umeng.message.entity.UMessage;

/**
 * 在主线程显示自定义推送消息的文字
 */
final class CustomMessageRunnable implements Runnable {
    final PushMessageHandler pushMessageHandler;
    final UMessage msg;
    final Context context;

    CustomMessageRunnable(PushMessageHandler pushMessageHandler, UMessage msg, Context context) {
        this.pushMessageHandler = pushMessageHandler;
        this.msg = msg;
        this.context = context;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(context, msg.text);
    }
}
