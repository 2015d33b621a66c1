/*
 * Copies the six fields of a WeChat payment order from a JSON object handed over by an H5 page
 * into plain strings, ready for the payment request.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import org.json.JSONObject;

/**
 * A WeChat payment order as an H5 page hands it to the app.
 */
public class PayVoucherEntity {
    public String appID = "";
    public String mchID = "";
    public String prepayID = "";
    public String nonceStr = "";
    public String timeStamp = "";
    public String sign = "";

    /**
     * Never throws; each field is read with optString.
     */
    public static PayVoucherEntity parse(JSONObject json, Context context) {
        PayVoucherEntity entity = new PayVoucherEntity();
        // Keys are case-sensitive, so "appId" instead of "appID" leaves appID as an empty string
        // rather than failing.
        entity.appID = json.optString("appID");
        entity.mchID = json.optString("mchID");
        entity.prepayID = json.optString("prepayID");
        entity.nonceStr = json.optString("nonceStr");
        entity.timeStamp = json.optString("timeStamp");
        entity.sign = json.optString("sign");
        return entity;
    }
}
