package cn.bd.magicbox;

import android.content.Context;

import cn.bd.magicbox.util.ToastUtil;

/**
 * 在主线程显示自定义推送消息的文字
 */
final class CustomMessageRunnable implements Runnable {
    final PushMessageHandler pushMessageHandler;
    final com.umeng.message.a.a_2 msg;
    final Context context;

    CustomMessageRunnable(PushMessageHandler pushMessageHandler, com.umeng.message.a.a_2 msg, Context context) {
        this.pushMessageHandler = pushMessageHandler;
        this.msg = msg;
        this.context = context;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(context, msg.h);
    }
}
