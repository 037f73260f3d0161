/*
 * Yes-button handler for the optional-update dialog: it clears the download cache file, starts a
 * non-forced download into that cache path, ends the update flow and closes the dialog.
 */
package cn.bd.magicbox.update;

import android.view.View;

import cn.bd.magicbox.update.model.UpdateInfo;
import cn.bd.magicbox.view.dialog.UpdateDialog;

final class UpdateNowListener implements View.OnClickListener {
    final UpdateInfoListener owner;
    final UpdateInfo info;
    final UpdateDialog dialog;

    UpdateNowListener(final UpdateInfoListener owner,
            final UpdateInfo info,
            final UpdateDialog updateDialog) {
        this.owner = owner;
        this.info = info;
        this.dialog = updateDialog;
    }

    @Override
    public void onClick(View v) {
        // 清除下载缓存文件
        UpdateManager.deleteApk(owner.context);
        // 设置下载器
        Downloader d = new Downloader(owner.context, info.url,
                UpdateManager.getDownloadPath(owner.context), false);

        // 开始下载
        d.start();

        // The flow is marked done as soon as start returns, so the caller does not wait for the
        // download itself.
        if (null != UpdateManager.callback) {
            UpdateManager.callback.done();
        }
        dialog.dismiss();
    }

}
