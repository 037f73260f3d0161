/*
 * Yes-button handler for the install confirmation: it starts installing the package at the
 * non-forced path, closes the dialog, and then tells the update callback that the flow is done.
 */
package cn.bd.magicbox.update;

import android.view.View;

import cn.bd.magicbox.util.AppUtil;
import cn.bd.magicbox.util.FileUtil;
import cn.bd.magicbox.view.dialog.ConfirmDialog;

/**
 * 对话框的点击事件<br>
 */
final class InstallDialogListener implements View.OnClickListener {
    final UpdateManager owner;
    
    final ConfirmDialog dialog;

    /**
     * @param owner owner
     * @param dialog dialog
     */
    InstallDialogListener(final UpdateManager owner,
            final ConfirmDialog dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // 安装
        AppUtil.installApk(owner.context,
                FileUtil.apkPath(owner.context, false));
        dialog.dismiss();

        // callback is a static field of UpdateManager read through the instance, so this notifies
        // whichever callback startUpdate stored last.
        if (null != owner.callback) {
            owner.callback.done();
        }
    }

}
