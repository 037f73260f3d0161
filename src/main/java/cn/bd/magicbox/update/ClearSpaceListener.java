/*
 * Click handler that opens the system internal-storage settings screen through the owner's
 * context.
 */
package cn.bd.magicbox.update;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 存储空间不足: 打开系统的存储设置<br>
 */
final class ClearSpaceListener implements View.OnClickListener {
    final UpdateInfoListener owner;

    ClearSpaceListener(final UpdateInfoListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        // NEW_TASK is needed because owner.context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
    }
}
