package cn.bd.magicbox.update;

/**
 * 下载监听<br>
 */
public interface DownloadListener {
    /**
     * 下载开始
     */
    void onStart();

    /**
     * 下载进度
     * 
     * @param current 已下载的字节数
     * @param total 总字节数
     */
    void onProgress(long current, long total);

    /**
     * 下载成功
     */
    void onSuccess();

    /**
     * 下载失败
     */
    void onFailure();

    /**
     * 下载结束(成功或失败之后)
     */
    void onComplete();
}
