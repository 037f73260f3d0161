/*
 * Click handler for postponing an update: it closes the update dialog and, when
 * UpdateManager.callback is set, tells it that loading may go on.
 */
package cn.bd.magicbox.update;

import android.view.View;

import cn.bd.magicbox.view.dialog.UpdateDialog;

/**
 * 稍后更新: 关闭对话框, 继续加载<br>
 */
final class UpdateLaterListener implements View.OnClickListener {
    final UpdateDialog dialog;

    UpdateLaterListener(final UpdateInfoListener owner, final UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if (null != UpdateManager.callback) {
            UpdateManager.callback.done();
        }
    }
}
