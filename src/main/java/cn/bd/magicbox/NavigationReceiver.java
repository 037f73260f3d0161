/*
 * Receiver that reopens the app at LoadingActivity and passes on the incoming "bundle" extra for
 * the launch screen to follow.
 */
package cn.bd.magicbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 点击推送通知：经启动页打开通知携带的页面
 */
public final class NavigationReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, LoadingActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context; SINGLE_TOP reuses
        // a LoadingActivity already on top instead of stacking another.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("bundle", intent.getBundleExtra("bundle"));
        context.startActivity(i);
    }
}
