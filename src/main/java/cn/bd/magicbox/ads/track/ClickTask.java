package cn.bd.magicbox.ads.track;

import cn.bd.magicbox.util.LogUtil;
import cn.bd.magicbox.util.NetworkUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 上报广告点击：请求上报地址，丢弃返回内容
 */
final class ClickTask extends Thread {
    private static final String TAG = ClickTask.class.getSimpleName();

    private final String url;

    ClickTask(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        HttpClient client = new DefaultHttpClient();
        NetworkUtil.configureHttpParams(client);
        try {
            HttpResponse response = client.execute(new HttpGet(url));
            EntityUtils.consume(response.getEntity());
        } catch (Exception e) {
            LogUtil.error(TAG, "report failed: " + url, e);
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
