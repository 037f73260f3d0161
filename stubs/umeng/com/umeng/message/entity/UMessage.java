/*
 * Stand-in for the Umeng push SDK, written from the app's calls (the push SDK that Maven Central
 * serves, 6.0.1, lacks enable() and takes no such push service class):
 * a push message read from its JSON, which has this shape:
 * {"msg_id":"m1",
 *  "body":{"ticker":"..","title":"..","text":"..","play_vibrate":"true","play_lights":"true",
 *          "play_sound":"true","builder_id":1},
 *  "extra":{"pushtype":"1","weburl":"http://..."}}
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    /** 消息id */
    public String msg_id;
    /** 提示 */
    public String ticker;
    /** 标题 */
    public String title;
    /** 内容 */
    public String text;
    /** 振动 */
    public boolean play_vibrate;
    /** 呼吸灯 */
    public boolean play_lights;
    /** 声音 */
    public boolean play_sound;
    /** 通知样式 */
    public int builder_id;
    /** 附加参数 */
    public Map extra = new HashMap();

    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.getString("msg_id");
        JSONObject body = json.getJSONObject("body");
        ticker = body.optString("ticker");
        title = body.optString("title");
        text = body.optString("text");
        play_vibrate = body.optBoolean("play_vibrate");
        play_lights = body.optBoolean("play_lights");
        play_sound = body.optBoolean("play_sound");
        builder_id = body.optInt("builder_id");
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            for (Iterator it = extras.keys(); it.hasNext(); ) {
                String key = (String) it.next();
                extra.put(key, extras.optString(key));
            }
        }
    }
}
