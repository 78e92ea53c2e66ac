package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Umeng push's message (native libraries, cannot load here): a message as the push
 * service hands it over, {"display_type": "notification" | "custom", "body": {title, text, custom,
 * after_open, activity}}; the fields the app and the stand-in's handler read.
 */
public class UMessage {
    public String display_type;
    public String title;
    public String text;
    public String custom;
    public String after_open;
    public String activity;
    public int builder_id;
    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        display_type = json.getString("display_type");
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title", null);
        text = body.optString("text", null);
        custom = body.optString("custom", null);
        after_open = body.optString("after_open", "go_app");
        activity = body.optString("activity", null);
        builder_id = body.optInt("builder_id", 0);
    }

    public JSONObject getRaw() {
        return raw;
    }
}
