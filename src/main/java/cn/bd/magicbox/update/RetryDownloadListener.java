/*
 * Click handler that restarts the update check using the static UpdateManager.context rather than
 * a context of its own.
 */
package cn.bd.magicbox.update;

import android.view.View;

/**
 * 下载失败后重新检查更新<br>
 */
final class RetryDownloadListener implements View.OnClickListener {
    final UpdateManager owner;

    RetryDownloadListener(final UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.checkUpdate(UpdateManager.context);
    }
}
