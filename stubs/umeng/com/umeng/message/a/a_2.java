/*
 * Stand-in for the Umeng push SDK (no registry serves it), written from the app's calls:
 * a push message read from its JSON, which has this shape:
 * {"msg_id":"m1",
 *  "body":{"ticker":"..","title":"..","text":"..","play_vibrate":"true","play_lights":"true",
 *          "play_sound":"true","builder_id":1},
 *  "extra":{"pushtype":"1","weburl":"http://..."}}
 */
package com.umeng.message.a;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    /** 消息id */
    public String a;
    /** 提示 */
    public String f;
    /** 标题 */
    public String g;
    /** 内容 */
    public String h;
    /** 振动 */
    public boolean i;
    /** 呼吸灯 */
    public boolean j;
    /** 声音 */
    public boolean k;
    /** 通知样式 */
    public int t;
    /** 附加参数 */
    public Map u = new HashMap();

    public a_2(JSONObject json) throws JSONException {
        a = json.getString("msg_id");
        JSONObject body = json.getJSONObject("body");
        f = body.optString("ticker");
        g = body.optString("title");
        h = body.optString("text");
        i = body.optBoolean("play_vibrate");
        j = body.optBoolean("play_lights");
        k = body.optBoolean("play_sound");
        t = body.optInt("builder_id");
        JSONObject extra = json.optJSONObject("extra");
        if (extra != null) {
            for (Iterator it = extra.keys(); it.hasNext(); ) {
                String key = (String) it.next();
                u.put(key, extra.optString(key));
            }
        }
    }
}
