/*
 * Handles the server reply to an update check and decides what the user sees. The needUpdate code
 * selects no update, optional or forced; too little free storage blocks the download, a forced
 * update opens a ForceUpdateDialog kept on the owner, and an optional one opens an UpdateDialog at
 * most once a day for automatic checks. Paths that show no dialog call the static
 * UpdateManager.callback themselves, while dialog paths leave that to the dialog's listeners.
 * Reaching the end stores today as the last check date.
 */
package cn.bd.magicbox.update;

import android.content.Context;

import cn.bd.magicbox.AppContext;
import cn.bd.magicbox.Prefs;
import cn.bd.magicbox.net.BaseRequest;
import cn.bd.magicbox.net.ResponseData;
import cn.bd.magicbox.net.ResponseListener;
import cn.bd.magicbox.update.model.UpdateInfo;
import cn.bd.magicbox.util.DateUtil;
import cn.bd.magicbox.util.FileUtil;
import cn.bd.magicbox.util.ResourceUtil;
import cn.bd.magicbox.util.ToastUtil;
import cn.bd.magicbox.view.dialog.ForceUpdateDialog;
import cn.bd.magicbox.view.dialog.MessageDialog;
import cn.bd.magicbox.view.dialog.UpdateDialog;

/**
 * 版本信息<br>
 */
final class UpdateInfoListener implements ResponseListener {
    /**
     * 关联的升级客户端<br>
     */
    final UpdateManager owner;
    
    /**
     * 应用上下文
     */
    final Context context;

    /**
     * 构造函数
     */
    UpdateInfoListener(final UpdateManager owner, final Context context) {
        super();
        this.owner = owner;
        this.context = context;
    }

    /**
     * 升级结果<br>
     * 
     * @param statusCode 执行结果
     * @param result 结果数据
     */
    @Override
    public final void onResult(final int statusCode, final ResponseData result) {
        if (null != owner.listener) {

        }

        // When showError returns true the callback is released and the method returns before the
        // check date is saved, so the next automatic check is not skipped.
        if(BaseRequest.showError(context, statusCode, result, ResourceUtil.getStringId(context, "error_updateinfo"))) {
            if (null != UpdateManager.callback) {
                UpdateManager.callback.done();
            }
            return ;
        }

        // A reply without data also ends the flow early without saving the date.
        if (null == result || null == result.data) {
            if (null != UpdateManager.callback) {
                UpdateManager.callback.done();
            }
            return;
        }

        // 获取升级信息
        UpdateInfo info = (UpdateInfo) result.data;

        if (null != info) {
            // 0: 无更新 1: 可选更新 2: 强制更新
            if (info.needUpdate != 0) {
                // 刷新标志
                AppContext.setHasNewVersion(true);
                // 检测存储空间
                long availableStorageSize = FileUtil.availableStorageSize();
                // The threshold is 10 * 1024 * 1024 = 10,485,760 bytes; below it no download is
                // offered.
                if (10 * 1024 * 1024 > availableStorageSize) {
                    // A forced update cannot be skipped, so low space brings up a message whose
                    // yes button goes to ClearSpaceListener, and callback is not called on this
                    // path.
                    if (info.needUpdate == 2) {
                        // 提示更新
                        MessageDialog dialog = new MessageDialog(context,
                                ResourceUtil.getStringByName(UpdateManager.context, "text_newupdate"),
                                ResourceUtil.getStringByName(UpdateManager.context, "download_need_more_space"));
                        // 修改信息监听器
                        dialog.setYesListener(new ClearSpaceListener(this));
                    } else if (info.needUpdate == 1) {
                        // An optional update with low space is dropped: the flow ends and a toast
                        // reports the space shortage.
                        if (null != UpdateManager.callback) {
                            UpdateManager.callback.done();
                        }
                        ToastUtil.showToast(this.context, ResourceUtil.getStringByName(UpdateManager.context, "download_need_more_space"));
                    }
                } else {
                    // Keeping the dialog on owner is how UpdateManager.onFailure recognises a
                    // forced download and offers a retry.
                    if (info.needUpdate == 2) {
                        // 强制更新
                        owner.forceDialog = new ForceUpdateDialog(context,
                                ResourceUtil.getStringByName(context,
                                        "text_newupdate"), String.format(
                                        ResourceUtil.getStringByName(context,
                                                "text_memo_forceupdate"),
                                        info.version), info, owner);

                    } else if (info.needUpdate == 1) {
                        // 根据上次检查日期判断是否提示更新
                        String lastCheckDate = "2000-01-01";
                        // A manual check keeps the fallback date, which is not today, so the
                        // prompt is shown; an automatic check uses the saved date instead.
                        if (!UpdateManager.manualCheck) {
                            lastCheckDate = (String) Prefs.get(
                                    "auto_update_check_date", "2000-01-01");
                        }
                        // Automatic checks that already prompted today end quietly, and because
                        // the date is rewritten below on every full pass, they give at most one
                        // optional prompt per day.
                        if (DateUtil.isToday(lastCheckDate)) {
                            if (null != UpdateManager.callback) {
                                UpdateManager.callback.done();
                            }
                        } else {
                            UpdateDialog updateDialog = new UpdateDialog(
                                    context,
                                    ResourceUtil.getStringByName(
                                            UpdateManager.context,
                                            "text_newupdate"),
                                    String.format(ResourceUtil
                                            .getStringByName(
                                                    UpdateManager.context,
                                                    "text_memo_update"),
                                            info.version), info.desc);
                            // Yes starts the download and ends the flow through UpdateNowListener;
                            // No is handled by UpdateLaterListener.
                            updateDialog.setYesText(ResourceUtil
                                    .getStringByName(UpdateManager.context,
                                            "text_updatenow"));
                            updateDialog.setNoText(ResourceUtil
                                    .getStringByName(UpdateManager.context,
                                            "text_updatelater"));
                            // 修改信息监听器
                            updateDialog
                                    .setYesListener(new UpdateNowListener(
                                            this, info, updateDialog));
                            // 取消监听器
                            updateDialog
                                    .setNoListener(new UpdateLaterListener(
                                            this, updateDialog));
                        }

                    }
                }

            } else {
                // needUpdate 0 clears the new-version flag and ends the flow, and only a manual
                // check tells the user there is nothing new.
                AppContext.setHasNewVersion(false);
                if (null != UpdateManager.callback) {
                    UpdateManager.callback.done();
                }
                if (UpdateManager.manualCheck) {
                    ToastUtil.showToast(
                            UpdateManager.context,
                            ResourceUtil.getStringByName(UpdateManager.context,
                                    "text_noupdate"));
                }

            }

        }

        // Every reply that gets past the two early returns stamps today's date, including the
        // no-update case, and the once-a-day test above reads this value.
        Prefs.put("auto_update_check_date", DateUtil.today());

    }
}
