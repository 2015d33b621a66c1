// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelpay): a payment request for the WeChat
// app.
package com.tencent.mm.sdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
