/*
 * Click handler that starts installing the package at the forced-update path (apkPath with true)
 * for the owner's context.
 */
package cn.bd.magicbox.update;

import android.view.View;

import cn.bd.magicbox.util.AppUtil;
import cn.bd.magicbox.util.FileUtil;

final class InstallClickListener implements View.OnClickListener {
    final UpdateManager owner;
    
    InstallClickListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // 安装
        AppUtil.installApk(owner.context, FileUtil.apkPath(owner.context, true));
    }

}
