/*
 * Bridges JavaScript running in a web page to native code: the page calls the annotated methods,
 * which turn each call into a Message sent to the Handler given at construction. The two code
 * values tell the handler which action came in. The twoDimensionCode call carries the door and
 * grant strings in the message's Bundle under the HNADLE_ keys.
 */
package com.obdafen.estate.config;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;

public class AndroidJsInterface {

    private Context  context;
    private Handler  handler;
    private AgentWeb agent;//AgentWeb对象

    public static final int    HANDLE_TWODIMENSIONCODE = 0x101;
    public static final int    HANDLE_FINISH           = 0x102;
    public static final String HNADLE_DOORS            = "doors";
    public static final String HNADLE_GRANTNO          = "grantNo";

    public AndroidJsInterface(AgentWeb agent, Context context, Handler handler) {
        this.agent = agent;
        this.context = context;
        this.handler = handler;
    }

    @JavascriptInterface
    public void twoDimensionCode(String doors, String grantNo) {
        Message msg = Message.obtain();
        msg.what = HANDLE_TWODIMENSIONCODE;
        Bundle bundle = new Bundle();
        bundle.putString(HNADLE_DOORS, doors);
        bundle.putString(HNADLE_GRANTNO, grantNo);
        msg.setData(bundle);
        // JavaScript calls arrive on a WebView background thread, so posting to the Handler lets
        // the work run on the handler's own thread.
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void finished() {
        handler.sendEmptyMessage(HANDLE_FINISH);
    }
}
