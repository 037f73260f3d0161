/*
 * Reports an ad click with the same GET request that ImpressionTask sends.
 */
package cn.bd.magicbox.ads.track;

/**
 * 上报广告点击：与展示上报一样请求上报地址
 */
final class ClickTask extends ImpressionTask {

    ClickTask(String url) {
        super(url);
    }
}
