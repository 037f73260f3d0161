/*
 * Fetches the current ad list on a background thread, replaces the ad table with it, then
 * downloads each ad's image into the loading-image directory. init starts the thread with the
 * application context. run then calls requestAds, saveAds and saveImage for each ad in that order,
 * and all of them share one HttpClient whose connection manager is shut down in finally. Any
 * exception ends the remaining steps and is only logged. A failed image download therefore leaves
 * later images unfetched, while the table has already been replaced.
 */
package cn.bd.magicbox.load;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import cn.bd.magicbox.db.AdTable;
import cn.bd.magicbox.db.TableHelper;
import cn.bd.magicbox.net.DeviceInfo;
import cn.bd.magicbox.util.DateUtil;
import cn.bd.magicbox.util.FileUtil;
import cn.bd.magicbox.util.LogUtil;
import cn.bd.magicbox.util.Md5Util;
import cn.bd.magicbox.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 后台读取当前广告：存入广告表，并把广告图片存到 loading_image/<img.hashCode()>.dat，
 * 供下次启动时的广告页显示
 */
public final class AdLoader extends Thread {
    private static final String TAG = AdLoader.class.getSimpleName();
    private static final String AD_LIST_URL = "http://www.portal.example/api/statuses/ad_list.php";

    private final Context context;

    private AdLoader(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        // The application context is kept so the thread does not hold an Activity alive; each call
        // starts a new, independent thread.
        new AdLoader(context.getApplicationContext()).start();
    }

    @Override
    public final void run() {
        HttpClient client = new DefaultHttpClient();
        NetworkUtil.configureHttpParams(client);
        try {
            JSONArray ads = requestAds(client);
            // Null means the server answered with a ret other than 0, and the table is left as it
            // was. An empty array still reaches saveAds and empties the table.
            if (ads == null) {
                return;
            }
            // Rows are written before any image, so the table can list ads whose image files are
            // not on disk yet.
            saveAds(ads);
            for (int i = 0; i < ads.length(); i++) {
                String img = ads.getJSONObject(i).optString(AdTable.IMG);
                // optString gives an empty string for a missing img key, and such ads are skipped.
                if (img.length() > 0) {
                    saveImage(client, img);
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "ad load failed", e);
        } finally {
            // Releases the connections of every request made in this run, including the unread
            // entity of a download that threw.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * 请求广告列表，ret 不为 0 时返回 null
     */
    private JSONArray requestAds(HttpClient client) throws Exception {
        String aid = DeviceInfo.getUserId();
        String tsd = DateUtil.futureTime();
        List params = new ArrayList();
        params.add(new BasicNameValuePair("aid", aid));
        params.add(new BasicNameValuePair("tsd", tsd));
        // The token is Md5Util.md5 of aid, tsd and the session token joined in that order, so
        // changing any of the three, or their order, changes it.
        params.add(new BasicNameValuePair("accesstoken", Md5Util.md5(aid + tsd + DeviceInfo.getSessionToken())));
        HttpPost post = new HttpPost(AD_LIST_URL);
        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        // The reply body is read fully as UTF-8 text; a body that is not JSON makes the JSONObject
        // constructor throw, which ends run.
        String text = EntityUtils.toString(client.execute(post).getEntity(), "UTF-8");
        JSONObject jo = new JSONObject(text);
        // A missing ret counts as -1, so only an explicit ret of 0 is accepted.
        if (jo.optInt("ret", -1) != 0) {
            LogUtil.d(TAG, "ad list refused: " + text);
            return null;
        }
        JSONArray data = jo.optJSONArray("data");
        // A successful reply without a data array becomes an empty array, which then clears the ad
        // table.
        return data != null ? data : new JSONArray();
    }

    /**
     * 用新的广告替换广告表中的全部行
     */
    private void saveAds(JSONArray ads) throws Exception {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = TableHelper.forTable(AdTable.class).getUri();
        // Every existing row is deleted before inserting, so the table holds only ads from this
        // response; rows are inserted one at a time.
        resolver.delete(uri, null, null);
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            ContentValues values = new ContentValues();
            // Missing numeric keys become 0 through optInt and optLong, and missing text keys
            // become empty strings.
            values.put(AdTable.GGID, Integer.valueOf(ad.optInt(AdTable.GGID)));
            values.put(AdTable.SUBJECT, ad.optString(AdTable.SUBJECT));
            values.put(AdTable.IMG, ad.optString(AdTable.IMG));
            values.put(AdTable.STAT, Integer.valueOf(ad.optInt(AdTable.STAT)));
            values.put(AdTable.URL, ad.optString(AdTable.URL));
            values.put(AdTable.STARTIME, Long.valueOf(ad.optLong(AdTable.STARTIME)));
            values.put(AdTable.ENDTIME, Long.valueOf(ad.optLong(AdTable.ENDTIME)));
            values.put(AdTable.PINURL, ad.optString(AdTable.PINURL));
            values.put(AdTable.CLICKPINGURL, ad.optString(AdTable.CLICKPINGURL));
            values.put(AdTable.ISNOW, Integer.valueOf(ad.optInt(AdTable.ISNOW)));
            resolver.insert(uri, values);
        }
    }

    /**
     * 下载广告图片，已存在时跳过
     */
    private void saveImage(HttpClient client, String img) throws Exception {
        // The file name is img.hashCode() plus .dat, so the same URL always maps to the same file,
        // and a reader must build the name the same way.
        File file = new File(FileUtil.loadingImageFile(context), img.hashCode() + ".dat");
        // An existing file counts as done, so each image is downloaded once and not refreshed.
        if (file.exists()) {
            return;
        }
        HttpResponse response = client.execute(new HttpGet(img));
        HttpEntity entity = response.getEntity();
        // A non-200 reply is drained and thrown, which ends the loop in run for all remaining ads.
        if (response.getStatusLine().getStatusCode() != 200) {
            entity.consumeContent();
            throw new Exception("image " + img + ": HTTP " + response.getStatusLine().getStatusCode());
        }
        // Writing to a .tmp file and renaming it afterwards keeps a partial download out of the
        // final name, so the exists check in a later run cannot mistake it for a complete image.
        File tmp = new File(file.getPath() + ".tmp");
        FileOutputStream out = new FileOutputStream(tmp);
        try {
            entity.writeTo(out);
        } finally {
            out.close();
        }
        tmp.renameTo(file);
    }
}
