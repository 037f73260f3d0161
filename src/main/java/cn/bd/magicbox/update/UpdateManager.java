/*
 * Drives the app-update flow: it offers an already downloaded package when it is newer than the
 * installed app and otherwise asks the server for update information. context, manualCheck and
 * callback are static and shared by every instance, so create must run before startUpdate and the
 * latest values win. It is also a DownloadListener, of whose methods only onFailure acts, and it
 * supplies the cache and package paths that DownloadTask and the listeners use.
 */
package cn.bd.magicbox.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.bd.magicbox.AppContext;
import cn.bd.magicbox.update.request.UpdateRequest;
import cn.bd.magicbox.util.AppUtil;
import cn.bd.magicbox.util.FileUtil;
import cn.bd.magicbox.util.ResourceUtil;
import cn.bd.magicbox.view.dialog.ConfirmDialog;
import cn.bd.magicbox.view.dialog.ForceUpdateDialog;
import cn.bd.magicbox.view.dialog.MessageDialog;

import java.io.File;

/**
 * 升级管理<br>
 */
public final class UpdateManager implements DownloadListener {

    /**
     * 上下文<br>
     */
    static Context              context;

    /**
     * the flag for checking update when manual clicking the setting check update button.
     * <p>
     * 设置中手动更新的标识，可区分系统自动检查更新
     */
    static boolean              manualCheck = false;

    /**
     * 回调
     */
    static LoadingCallback      callback;

    /**
     * 创建客户端<br>
     * 
     * @param context context
     */
    public static UpdateManager create(Context context) {
        // Each call resets manualCheck to false, so a manual check has to set it after create.
        UpdateManager.context = context;
        manualCheck = false;
        return new UpdateManager();
    }

    /**
     * 提供下载完成的APK 本地存储路径<br>
     * 
     * @return 保存路径
     */
    public static String getApkPath(Context context, boolean force) {
        // force selects between the two package locations: true for the forced-update file and
        // false for the optional one, as the install listeners use them.
        return FileUtil.apkPath(context, force);
    }

    /**
     * 提供下载缓存地址<br>
     * 
     * @return 保存路径
     */
    public static String getDownloadPath(Context context) {
        // This is the file DownloadTask moves to the package path once a download completes.
        return FileUtil.downloadCachePath(context);
    }

    /**
     * 清除已下载的缓存文件<br>
     * 
     */
    public static void deleteApk(Context context) {
        // 删除下载缓存文件
        String apkPath = FileUtil.downloadCachePath(context);
        // Only the download cache file is removed; finished packages at the apk paths are left in
        // place.
        File tempFile = new File(apkPath);
        if (tempFile.isFile() && tempFile.exists()) {
            FileUtil.deleteFile(apkPath);
        }
    }

    /**
     * 更新提示窗口 强制更新
     */
    ForceUpdateDialog          forceDialog;

    /**
     * 监听接口
     */
    UpdateProgressListener     listener;

    /**
     * 检查更新<br>
     */
    final void checkUpdate(Context context) {
        // 获取版本信息
        context.getPackageName();
        AppUtil.currentVersionCode(context);

        // 发送请求
        UpdateRequest.create(context).execute(new UpdateInfoListener(this, context));

    }

    /**
     * 下载开始<br>
     */
    @Override
    public final void onStart() {

    }

    /**
     * 下载进度<br>
     */
    @Override
    public final void onProgress(long current, long total) {

    }

    /**
     * 开始升级<br>
     * 
     */
    public void startUpdate(LoadingCallback callback) {
        // The callback goes into the static field that UpdateInfoListener and the dialog listeners
        // read; when create has not set the context, nothing else happens and the callback is
        // never called.
        this.callback = callback;
        // 进行实际的升级操作，首先判断是否存在已下载的apk，存在的话进行安装提示，否则检查更新
        if (null != this.context) {

            // 创建文件路径对象
            File forceTempFile = new File(FileUtil.apkPath(context, true));
            // The forced file is checked first, and the optional file is considered only when no
            // forced file exists.
            File tempFile = new File(FileUtil.apkPath(context, false));

            // 优先处理强制安装文件
            if (forceTempFile.isFile() && forceTempFile.exists()) {
                // 获取安装包板本
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageArchiveInfo(FileUtil.apkPath(context, true), PackageManager.GET_ACTIVITIES);

                // A null PackageInfo means the forced file is not a readable package, so it is
                // deleted and a fresh check is made.
                if (null != packageInfo) {

                    int downloadedVersionCode = packageInfo.versionCode;
                    int currentVersionCode = AppUtil.currentVersionCode(context);
                    // 下载完成的安装包版本信息小于等于当前安装的版本信息，删除已下载内容，重新检查更新
                    if (packageInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                        // Only a strictly higher versionCode is offered: a downloaded 12 over an
                        // installed 11 prompts installation, while 11 over 11 deletes the file and
                        // checks again.
                        if (downloadedVersionCode > currentVersionCode) {
                            // 提示用户进行安装操作
                            MessageDialog dialog = new MessageDialog(context,
                                    ResourceUtil.getStringByName(context, "text_newupdate"),
                                    ResourceUtil.getStringByName(context, "text_force_install_update"));
                            // The yes button installs the forced package, and no server check is
                            // made on this path.
                            dialog.setYesListener(new InstallClickListener(this));
                        } else { // 删除文件
                            // 删除文件
                            try {
                                forceTempFile.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // 检测是否存在新的更新包
                            checkUpdate(context);

                        }
                    } else {
                        // 删除文件
                        try {
                            // A package with another name is discarded and rechecked the same way
                            // as an outdated one.
                            forceTempFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 检测是否存在新的更新包
                        checkUpdate(context);

                    }
                } else {

                    // 删除文件
                    try {
                        forceTempFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 检测是否存在新的更新包
                    checkUpdate(context);

                }

                if (this.listener != null) {

                }
            } else if (tempFile.isFile() && tempFile.exists()) { // 当前tempFile 文件存在的情况下

                // 获取安装包板本
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageArchiveInfo(FileUtil.apkPath(context, false), PackageManager.GET_ACTIVITIES);
                // The optional file gets the same validity, package-name and version checks as the
                // forced one.
                if (null != packageInfo) {

                    int downloadedVersionCode = packageInfo.versionCode;
                    int currentVersionCode = AppUtil.currentVersionCode(context);

                    // 下载完成的安装包版本信息小于等于当前安装的版本信息，删除已下载内容
                    if (packageInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                        // A newer optional package sets the new-version flag and asks for
                        // confirmation instead of checking the server.
                        if (downloadedVersionCode > currentVersionCode) {
                            // 刷新升级标志
                            AppContext.setHasNewVersion(true);
                            // 提示用户进行安装操作
                            ConfirmDialog dialog = new ConfirmDialog(context, ResourceUtil.getStringByName(context,
                                    "text_plz_confirm"), ResourceUtil.getStringByName(context, "text_install_update_confirm"));
                            // Yes installs through InstallDialogListener, which also ends the
                            // flow; No goes to ConfirmInstallListener, which is given the file.
                            dialog.setYesListener(new InstallDialogListener(this, dialog));

                            // 取消按钮监听器
                            dialog.setNoListener(new ConfirmInstallListener(this, dialog, tempFile));
                        } else { // 删除文件
                            // 删除文件
                            try {
                                tempFile.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // 检测是否存在新的更新包
                            checkUpdate(context);

                        }
                    } else {

                        // 删除文件
                        try {
                            tempFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 检测是否存在新的更新包
                        checkUpdate(context);

                    }
                } else {

                    // 删除文件
                    try {
                        tempFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 检测是否存在新的更新包
                    checkUpdate(context);

                }

                if (this.listener != null) {

                }
            } else { // 如果文件不存在，则检测更新状态
                // With neither file present, the decision rests entirely on the server reply.
                checkUpdate(context);
            }

        }
    }

    /**
     * 成功<br>
     */
    @Override
    public final void onSuccess() {

    }

    /**
     * 失败<br>
     */
    @Override
    public final void onFailure() {
        // Only a forced update, marked by the forceDialog that UpdateInfoListener sets, gets a
        // retry prompt; without it a failure shows nothing here.
        if (null != forceDialog) {
            // 提示更新
            MessageDialog dialog = new MessageDialog(context, ResourceUtil.getStringByName(context, "text_newupdate"),
                    ResourceUtil.getStringByName(context, "download_failure"));
            // 修改信息监听器
            dialog.setYesListener(new RetryDownloadListener(this));
        }
    }

    /**
     * 完成<br>
     */
    @Override
    public final void onComplete() {

    }
}
