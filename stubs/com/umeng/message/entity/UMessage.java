/* Stand-in for Umeng push (com.umeng.umsdk:push; the served AAR fails JVM bytecode verification):
   a push message read from its JSON (display fields under "body"). */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String ticker;
    public String title;
    public String text;
    public String url;
    public String img;

    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        this.raw = json;
        JSONObject body = json.getJSONObject("body");
        this.ticker = body.optString("ticker");
        this.title = body.optString("title");
        this.text = body.optString("text");
        this.url = body.optString("url");
        this.img = body.optString("img");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
