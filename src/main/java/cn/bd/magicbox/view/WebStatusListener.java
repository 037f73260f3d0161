package cn.bd.magicbox.view;

/**
 * 网页加载状态监听
 */
public interface WebStatusListener {

    /**
     * 页面加载完成
     */
    void onRetry();

    /**
     * 页面加载失败
     *
     * @param url 失败的地址
     */
    void onReceivedError(String url);
}
