/*
 * Downloads an update package on a background thread, resuming from a byte offset with a Range
 * request, then checks and installs the result. It compares the Content-Range reply with the
 * offset, writes the body through FileWriter while reporting whole-percent progress, moves the
 * finished file from the download cache to the package path, and keeps it only if it parses as a
 * package with the app's own name. Every listener notice goes through the owning Downloader: it is
 * called directly on the main thread and posted to its main-looper handler otherwise. Each error
 * path ends in owner.notifyFailure().
 */
package cn.bd.magicbox.update;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.bd.magicbox.util.AppUtil;
import cn.bd.magicbox.util.FileUtil;
import cn.bd.magicbox.util.LogUtil;
import cn.bd.magicbox.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

/**
 * 下载任务(新建下载线程)<br>
 */
final class DownloadTask implements Runnable {
    /**
     * 关联的下载器<br>
     */
    final Downloader owner;   
    /**
     * 已下载的字节数(断点位置)
     */
    private long offset = 0;

    /**
     * 总长度
     */
    private long totalLength = -1;    

    /**
     * 构造函数
     * @param owner 关联的下载器
     * @param offset offset
     */
    public DownloadTask(final Downloader owner, final long offset) {
        // Besides storing the owner and resume offset, the constructor reapplies the current proxy
        // settings to the shared static client, which affects every task that uses it.
        super();
        this.owner = owner;
        this.offset = offset;
        // 进行代理设置
        NetworkUtil.applyProxy(owner.context, Downloader.httpClient);
    }

    /**
     * 读取Header判断文件传送范围是否匹配<br>
     * 
     * @param headers headers
     * @return 结果 true 匹配 false 不匹配
     */
    private boolean isRangeValid(final Header[] headers) {

        // Only the first header containing "bytes" is examined, and its numbers set totalLength as
        // a side effect that run() then uses as the full size.
        LogUtil.trace();

        // 没有范围信息且当前已下载文件尺寸为0
        if ((null == headers || headers.length <= 0) && offset == 0) {
            // 合法
            return true;
        }
        // No Content-Range with a nonzero offset means the server ignored the Range request and
        // would resend from byte zero, which cannot be appended to the partial file.
        if (null == headers || headers.length <= 0) {
            return false;
        }

        // 遍历信息头
        for (int i = 0; i < headers.length; i++) {
            // 信息头的值
            String value = headers[i].getValue();
            if (value.indexOf("bytes") < 0) {
                continue;
            }
            // 以字节为单位
            Pattern pattern = Pattern.compile("\\d+");
            // Every digit run is collected in order, so "bytes 500-1999/2000" yields [500, 1999,
            // 2000].
            Matcher matcher = pattern.matcher(value);
            List<Long> chunkSize = new ArrayList<Long>(3);
            while (matcher.find()) {
                chunkSize.add(Long.valueOf(Long.parseLong(matcher.group())));
            }

            // More than three numbers does not fit the start-end/total shape, so the header is
            // rejected.
            if (chunkSize.size() > 3) {
                break;
            }

            // 总长度
            totalLength = chunkSize.get(chunkSize.size() - 1).longValue();
            // The last number is the total, 2000 in the example; the reply matches only when its
            // start equals offset, so 500 passes for an offset of 500 and any other start fails.
            if (chunkSize.get(0).longValue() == offset) {
                return true;
            }
            // 只检查第一个字节范围信息头
            break;
        }

        return false;
    }

    /**
     * 线程开始<br>
     */
    @Override
    public final void run() {

        LogUtil.trace();

        // An empty URL or the literal text "null" ends the task with no notice at all, not even a
        // failure.
        if (TextUtils.isEmpty(owner.url) || owner.url.equalsIgnoreCase("null")) {
            return;
        }

        // 下载地址中是否包含多余字符 空格，Tab , 回车 ,换行
        Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
        // Spaces, tabs, carriage returns and line feeds are removed anywhere in the URL, and the
        // cleaned value is written back to the owner.
        Matcher matcher = pattern.matcher(this.owner.url);
        // 设置下载地址
        this.owner.url = matcher.replaceAll("");

        FileWriter writer = null;
        try {
            HttpGet request = new HttpGet(owner.url);

            // A positive offset asks only for the rest of the file, e.g. "bytes=500-" when 500
            // bytes are already on disk.
            if (offset > 0) { // 文件在断点处继续下载
                LogUtil.trace();
                request.addHeader("Range", "bytes=" + offset + "-");
            }
            HttpResponse response = Downloader.httpClient.execute(request);
            int httpCode = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            // Any 2xx status counts, which covers both 200 for a full body and 206 for a partial
            // one.
            if (httpCode >= 200 && httpCode < 300) {
                // 成功
                LogUtil.trace();
                boolean valid = isRangeValid(response.getHeaders("Content-Range"));
                if (!valid) {
                    LogUtil.log(Downloader.class.getSimpleName(), "Rang dismatch");
                    // consumeContent drains the unread body so the pooled connection can be
                    // released before the failure notice.
                    entity.consumeContent();
                    owner.notifyFailure();
                    return;
                }
                long total = totalLength; // 总尺寸
                // Without a total from Content-Range, the size is the remaining body length plus
                // the offset: 1500 remaining after 500 on disk gives 2000.
                if (total < 0) {
                    // 剩余待下载的字节数
                    long residue = entity.getContentLength();

                    // 不知道文件总大小
                    if (residue < 0) { // 剩余字节无效
                        // An unknown length is marked with Long.MAX_VALUE, which later switches
                        // progress to reporting raw byte counts.
                        total = Long.MAX_VALUE;
                    } else {
                        total = residue + offset;
                    }
                }
                byte[] buffer = new byte[1024];
                long downloaded = offset; // 已下载长度

                // 发布进度
                LogUtil.trace();
                // This first notice reports the resume point, so a resumed download shows its
                // saved share before any new bytes arrive.
                if (!Downloader.isMainThread()) {
                    owner.ensureHandler();
                    owner.handler.post(new ProgressRunnable(owner, downloaded,
                            total));
                } else {
                    if (null != owner.listener) {
                        owner.listener.onProgress(downloaded, total);
                    }
                }

                /**
                 * 创建写入对象
                 */
                writer = new FileWriter(owner.savePath, offset);
                // progress holds the last published whole percent; with 500 of 2000 it starts at
                // 25, and with an unknown size it is 0 and unused.
                int progress = (int) (downloaded * 100 / total);

                InputStream in = entity.getContent();
                int readed = -1;
                while ((readed = in.read(buffer)) != -1) {
                    // write returning false means the chunk was not stored; downloaded advances
                    // only for stored bytes.
                    if (writer.write(buffer, readed)) {
                        downloaded += readed;
                        // With an unknown size every chunk is reported, since no percentage can be
                        // formed.
                        if (total == Long.MAX_VALUE) { // 总尺寸不详，发布当前下载长度
                            // 发布进度
                            LogUtil.trace();
                            if (!Downloader.isMainThread()) {
                                owner.ensureHandler();
                                owner.handler.post(new ProgressRunnable(owner,
                                        downloaded, total));
                            } else {
                                if (null != owner.listener) {
                                    owner.listener.onProgress(downloaded, total);
                                }
                            }
                        } else {
                            int pro = (int) (downloaded * 100 / total); // 当前百分比
                            // Only a rise of at least one whole percent is published, which keeps
                            // a download to about a hundred notices instead of one per 1024-byte
                            // read.
                            if (pro - progress > 0) { // 百分比有更新，发布进度
                                progress = pro;
                                // 发布进度
                                LogUtil.trace();
                                if (!Downloader.isMainThread()) {
                                    owner.ensureHandler();
                                    owner.handler.post(new ProgressRunnable(
                                            owner, downloaded, total));
                                } else {
                                    if (null != owner.listener) {
                                        owner.listener.onProgress(downloaded,
                                                total);
                                    }
                                }
                            }
                        }
                    } else { // 写文件失败
                        LogUtil.trace();
                        entity.consumeContent();
                        // The writer is finished before failing, and its result is ignored because
                        // the download has already failed.
                        writer.finish();
                        owner.notifyFailure();
                        return;
                    }
                }
                if (writer.finish()) { // 完成写入
                    // After a successful finish downloaded is set to total, so the last notice
                    // reads as complete even when the size was unknown and total is
                    // Long.MAX_VALUE.
                    downloaded = total;
                    LogUtil.trace();
                    // 发布进度
                    if (!Downloader.isMainThread()) {
                        owner.ensureHandler();
                        owner.handler.post(new ProgressRunnable(owner, downloaded, total));
                    } else {
                        if (null != owner.listener) {
                            owner.listener.onProgress(downloaded, total);
                        }
                    }

                    // 将下载到的文件移动到目标地址
                    LogUtil.trace();
                    // The source is the download cache path, which is the savePath
                    // UpdateNowListener passes in; the target package path is chosen by
                    // owner.force.
                    FileUtil.moveFile(UpdateManager.getDownloadPath(owner.context), 
                            UpdateManager.getApkPath(owner.context, owner.force));

                    // 获取安装包板本
                    PackageInfo packageInfo = owner.context.getPackageManager()
                            .getPackageArchiveInfo(UpdateManager.getApkPath(owner.context, owner.force), PackageManager.GET_ACTIVITIES);

                    // A null PackageInfo means the moved file could not be read as a package
                    // archive, so it is deleted and the download reported as failed.
                    if (null == packageInfo) {
                        File tempFile = new File(UpdateManager.getApkPath(owner.context, owner.force));
                        if (tempFile.isFile() && tempFile.exists()) {
                            // 删除文件
                            try {
                                tempFile.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        owner.notifyFailure();
                        return;
                    }

                    // The package name must equal the app's own, ignoring case; any other package
                    // is deleted and reported as a failure instead of installed.
                    if (packageInfo.packageName.equalsIgnoreCase(owner.context.getPackageName())) {
                        // 安装
                        AppUtil.installApk(owner.context, UpdateManager.getApkPath(owner.context, owner.force));

                        // 安装ok
                        if (!Downloader.isMainThread()) {
                            // Off the main thread success goes through SuccessRunnable; on the
                            // main thread onSuccess and then onComplete are called directly.
                            owner.ensureHandler();
                            owner.handler.post(new SuccessRunnable(owner));
                        } else {
                            if (null != owner.listener) {
                                owner.listener.onSuccess();
                                owner.listener.onComplete();
                            }
                        }
                    } else {
                        File tempFile = new File(UpdateManager.getApkPath(owner.context, owner.force));
                        // 删除文件
                        if (tempFile.isFile() && tempFile.exists()) {
                            try {
                                tempFile.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        owner.notifyFailure();
                    }
                } else {
                    // A false finish means the file could not be completed, so nothing is moved or
                    // installed.
                    owner.notifyFailure(); // 写文件失败
                    return;
                }
            } else { // 处理错误
                LogUtil.trace();
                // Non-2xx replies are logged with their status code and their body is drained
                // before the failure notice.
                LogUtil.log(Downloader.class.getSimpleName(), "Http Code:" + httpCode);
                entity.consumeContent();
                owner.notifyFailure();
                return;
            }
        } catch (ClientProtocolException e) {
            // Protocol and I/O errors both finish any open writer before the failure notice;
            // writer is still null when the error came before the body was read.
            e.printStackTrace();
            if (writer != null) {
                writer.finish();
            }
            owner.notifyFailure();
        } catch (IOException e) {
            e.printStackTrace();
            if (writer != null) {
                writer.finish();
            }
            owner.notifyFailure();
        }
    }

}
