// A stand-in for the Umeng push SDK, written for this app's calls: its cloud can't be reached here.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A push message as the channel delivers it (JSON with a body and optional extra). */
public class UMessage {
    public static final String DISPLAY_TYPE_CUSTOM = "custom";
    public static final String AFTER_OPEN_CUSTOM = "go_custom";

    public String msg_id;
    public String display_type;
    public String after_open;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public int builder_id;
    public Map<String, String> extra;

    public UMessage(JSONObject json) {
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type");
        JSONObject body = json.optJSONObject("body");
        if (body == null) body = new JSONObject();
        after_open = body.optString("after_open");
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        custom = body.optString("custom");
        builder_id = body.optInt("builder_id");
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            extra = new HashMap<>();
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.optString(key));
            }
        }
    }
}
