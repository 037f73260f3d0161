/*
 * Click handler that closes the install prompt and tells the static UpdateManager.callback that
 * loading can go on.
 */
package cn.bd.magicbox.update;

import android.view.View;

import cn.bd.magicbox.view.dialog.ConfirmDialog;

import java.io.File;

/**
 * 暂不安装已下载的更新包: 关闭对话框, 继续加载<br>
 */
final class ConfirmInstallListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    ConfirmInstallListener(final UpdateManager owner, final ConfirmDialog dialog,
            final File apkFile) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // callback is a static field shared with other update listeners; when it is null the
        // dialog still closes and nothing else happens.
        if (null != UpdateManager.callback) {
            UpdateManager.callback.done();
        }
    }
}
