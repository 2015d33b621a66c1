/*
 * Exposes native actions to a WebView page: each public method marked
 * @android.webkit.JavascriptInterface can be called from JavaScript once the object is registered
 * with the WebView. Bridge calls run off the UI thread. Methods that touch views post their work
 * with runOnUiThread, while the others start activities or send messages directly. Results for the
 * hosting screen go back as Handler messages: 1001 from getLocation, 1002 carrying a picture path
 * and 1003 from renderFinish. The two call overloads map action strings onto the same methods, and
 * the second overload parses a JSON argument first.
 */
package com.dornemex.re.housekeeper.improve.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.login.view.LoginActivity;
import com.dornemex.re.housekeeper.model.PayVoucherEntity;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.ui.GalleryActivityV3;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.H5BridgeUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.PictureUtil;
import com.dornemex.re.housekeeper.utils.ScreenUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.AddPhotoPopupView;
import com.dornemex.re.housekeeper.widget.WechatSharePopupView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 桥接类,把js的调用逻辑给抽取了出来。
 */
public class JavascriptInterface {

    private AppCompatActivity mActivity;
    private WebView mWebView;
    /**
     * The Handler delivers on its own looper's thread, so sending to it from a bridge call needs
     * no runOnUiThread.
     */
    private Handler mHandler;

    //图片路径
    private String mPicturePath;

    private RxPermissions rxPermissions;


    public JavascriptInterface(AppCompatActivity activity, WebView webView, Handler handler) {
        mActivity = activity;
        mWebView = webView;
        mHandler = handler;
        rxPermissions = new RxPermissions(activity);

        LogUtils.e("JavascriptInterface" + Thread.currentThread().getName());
    }

    @android.webkit.JavascriptInterface
    public void closeWindow() {
        // Finishing the hosting activity closes the page with it.
        mActivity.finish();
    }

    @android.webkit.JavascriptInterface
    public void startBarcodeScanner() {
        BarcodeUtil barcodeUtil = new BarcodeUtil();
        // Same call as call("scan") with type "camera"; other scan types pass false instead.
        barcodeUtil.startBarcodeScanner(mActivity, true);
    }

    @android.webkit.JavascriptInterface
    public void startBarcodeScannerForManualSignIn(String currentPointId, String currentPointName, String nextPointName) {
        //启动扫码插件，并获取硬件ID
        Intent intent = new Intent(mActivity, CaptureActivity.class);
        intent.putExtra("bManualSignIn", true);
        // The three values are joined into one extra with ";", for example "p1;Gate A;Gate B". The
        // result comes back to the activity's onActivityResult under this request code.
        intent.putExtra("currentPointId_pointName_nextPointName", currentPointId + ";" + currentPointName + ";" + nextPointName);
        mActivity.startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_MANUAL_SIGN_IN_FOR_H5_ACTIVITY);
    }

    @android.webkit.JavascriptInterface
    public void callPhone(String phone) {
        LogUtils.e("打电话");
        // Dashes and spaces are stripped, so "400-123 4567" becomes "tel:4001234567". ACTION_DIAL
        // only opens the dialer with the number filled in, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.replace("-", "").replace(" ", "")));
        mActivity.startActivity(intent);
    }

    @android.webkit.JavascriptInterface
    public void setTitle(final String title) {
        mActivity.runOnUiThread(() -> {
            try {
                // A layout without tv_title throws here, and the exception is printed and ignored.
                TextView tvTitle = mActivity.findViewById(R.id.tv_title);
                tvTitle.setText(title);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void getLocalPic(final String type, final String max, final String length) {
        mActivity.runOnUiThread(() -> {
            // max and length arrive as strings and are parsed here. For example, max "9" and
            // length "3" leave maxCount 6, the number of pictures still allowed.
            int currentLength = Integer.valueOf(length);
            int maxCount = Integer.valueOf(max) - currentLength;
            // TextUtil.isNull(type) opens a chooser popup, "camera" starts a capture directly and
            // "photo" opens the album. Any other type does nothing.
            if (TextUtil.isNull(type)) {
                //隐藏键盘
                View parentLayout = mActivity.findViewById(R.id.lyt_parent);
                ScreenUtil.hideKeyboard(parentLayout);

                PictureUtil pictureUtil = new PictureUtil();
                // The path is stored in mPicturePath and given to the popup, so a capture started
                // from the popup uses this same path.
                mPicturePath = pictureUtil.getPicturePath();
                AddPhotoPopupView pop = new AddPhotoPopupView(mActivity, false, maxCount, new ArrayList<>(), false, mPicturePath);
                pop.showAtLocation((View) mActivity.findViewById(R.id.lyt_parent), Gravity.BOTTOM, 0, 0);

                // 把拍照后生成的图片路径给发送到界面中，由此更新这个列表。
                Message msg = Message.obtain();
                // Sent right after the popup is shown, before any picture is taken, so the host
                // learns the target path in advance.
                msg.what = 1002;
                msg.obj = mPicturePath;
                mHandler.sendMessage(msg);

            } else if (type.equals("camera")) {
                LogUtils.e("getLocalPic=camera" + Thread.currentThread().getName());

                PictureUtil pictureUtil = new PictureUtil();
                mPicturePath = pictureUtil.getPicturePath();
                // Same flow as the popup case, except the capture starts at once; the path still
                // goes to the host as message 1002 below.
                pictureUtil.takePicture(mActivity, false, mPicturePath);

                // 把拍照后生成的图片路径给发送到界面中，由此更新这个列表。
                Message msg = Message.obtain();
                msg.what = 1002;
                msg.obj = mPicturePath;
                mHandler.sendMessage(msg);
            } else if (type.equals("photo")) {
                PictureUtil pictureUtil = new PictureUtil();
                // This branch sends no 1002 message.
                pictureUtil.takeFromAlbum(mActivity, false, maxCount, new ArrayList<>());
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void showPic(String list, int index) {
        Intent intent = new Intent(mActivity, GalleryActivityV3.class);
        // "position" is passed as the string "1", while the tapped index goes in "ID".
        intent.putExtra("position", "1");
        intent.putExtra("ID", index);
        // list is a comma-separated string, turned into gallery items and shown with canModify
        // false.
        intent.putExtra("imageItemList", SdcardBitmapUtil.getImageUrlItemList(list));
        intent.putExtra("canModify", false);
        mActivity.startActivity(intent);
    }

    // 微信分享
    @android.webkit.JavascriptInterface
    public void share(String title, String description, String url) {
        mActivity.runOnUiThread(() -> {
            WechatSharePopupView pop = new WechatSharePopupView(mActivity, title, description, url);
            pop.showAtLocation((View) mActivity.findViewById(R.id.lyt_parent), Gravity.BOTTOM, 0, 0);
        });
    }

    @android.webkit.JavascriptInterface
    public void share(String description) {
        // The title comes from string resources and the URL is fixed, so the page supplies only
        // the description.
        String title = mActivity.getString(R.string.wechat_share_title);//自造一个title
        mActivity.runOnUiThread(() -> {
            WechatSharePopupView pop = new WechatSharePopupView(mActivity, title, description, "http://www.share.example/app/index.html");
            pop.showAtLocation((View) mActivity.findViewById(R.id.lyt_parent), Gravity.BOTTOM, 0, 0);
        });
    }

    @android.webkit.JavascriptInterface
    public void renderFinish() {
        Message msg = Message.obtain();
        // Message 1003 carries Boolean true as its obj.
        msg.what = 1003;
        msg.obj = true;
        mHandler.sendMessage(msg);
    }

    /**
     * 支付
     */
    @android.webkit.JavascriptInterface
    public void toPay(String jsonStr) {
        try {
            JSONObject jObject = new JSONObject(jsonStr);
            // PayVoucherEntity.parse supplies the fields used below. On JSONException nothing is
            // sent and the page gets no reply.
            PayVoucherEntity entity = PayVoucherEntity.parse(jObject, mActivity);
            IWXAPI wxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");

            PayReq req = new PayReq();
            req.appId = entity.appID;
            req.partnerId = entity.mchID;
            req.prepayId = entity.prepayID;


            // The package value is fixed here, not taken from the page.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = entity.nonceStr;
            req.timeStamp = entity.timeStamp;
            req.sign = entity.sign;

            // sendReq only dispatches the request; this method returns without any payment result.
            wxApi.sendReq(req);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @android.webkit.JavascriptInterface
    public void showBack(final String type) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {
                    View lytBack = mActivity.findViewById(R.id.btn_back);
                    // Only "0" hides the back button; any other value shows it.
                    if (type.equals("0")) {
                        lytBack.setVisibility(View.GONE);
                    } else {
                        lytBack.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void reload() {
        mActivity.runOnUiThread(() -> {
            // The reload overlay is hidden first, then the activity's "targetUrl" extra is loaded
            // again.
            mActivity.findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.GONE);
            String url = mActivity.getIntent().getStringExtra("targetUrl");
            mWebView.loadUrl(url);
        });
    }

    @android.webkit.JavascriptInterface
    public void showLogin() {
        Intent intent = new Intent();
        intent.setClass(mActivity, LoginActivity.class);
        // LoginActivity is started first, and the stored login data is cleared afterwards in the
        // same call.
        mActivity.startActivity(intent);

        //清除用户登录的信息
        LoginStoreUtil.clear(mActivity);
        LoginStoreUtil.saveGesturePassword(mActivity, "");
        LoginStoreUtil.saveXGToken(mActivity, "");
    }

    @android.webkit.JavascriptInterface
    public void getLocation() {
        // Only signals the host with 1001; this method gives the page no location.
        mHandler.sendEmptyMessage(1001);
    }

    @android.webkit.JavascriptInterface
    public void call(String action) {
        // Unknown actions match no branch and are ignored.
        if (action.equals("getLocation")) {
            getLocation();
        } else if (action.equals("closeWindow")) {
            closeWindow();
        } else if (action.equals("login")) {
            showLogin();
        } else if (action.equals("initFinish")) {
            renderFinish();
        }
    }

    @android.webkit.JavascriptInterface
    public void call(String action, String jsonStr) {
        try {
            // A type of "camera" passes true; any other type, or no type at all, passes false.
            if (action.equals("scan")) {
                JSONObject json = new JSONObject(jsonStr);
                if (json.has("type")) {
                    String type = json.getString("type");
                    if (type.equals("camera")) {
                        BarcodeUtil barcodeUtil = new BarcodeUtil();
                        barcodeUtil.startBarcodeScanner(mActivity, true);
                    } else {
                        BarcodeUtil barcodeUtil = new BarcodeUtil();
                        barcodeUtil.startBarcodeScanner(mActivity, false);
                    }
                } else {
                    BarcodeUtil barcodeUtil = new BarcodeUtil();
                    barcodeUtil.startBarcodeScanner(mActivity, false);
                }

            }
            // This chain is separate from the scan check above. "scan" matches none of its
            // branches, so nothing more runs for it.
            if (action.equals("upload")) {
                JSONObject json = new JSONObject(jsonStr);
                // All three keys must be present or the request is ignored. The values are read as
                // strings and parsed in getLocalPic.
                if (json.has("type") && json.has("max") && json.has("length")) {
                    String type = json.getString("type");
                    String max = json.getString("max");
                    String length = json.getString("length");

                    getLocalPic(type, max, length);
                }
            } else if (action.equals("setTitle")) {
                JSONObject json = new JSONObject(jsonStr);
                if (json.has("title")) {
                    String title = json.getString("title");
                    setTitle(title);
                }
            } else if (action.equals("showPic")) {
                JSONObject json = new JSONObject(jsonStr);
                if (json.has("list") && json.has("index")) {
                    JSONArray array = json.getJSONArray("list");
                    String picUrlList = "";
                    // Builds a comma list: ["a.jpg","b.jpg"] gives "a.jpg,b.jpg," and the trailing
                    // comma is cut below. An empty array leaves "".
                    for (int i = 0; i < array.length(); i++) {
                        picUrlList += array.getString(i) + ",";
                    }
                    if (picUrlList.endsWith(",")) {
                        picUrlList = picUrlList.substring(0, picUrlList.length() - 1);
                    }
                    showPic(picUrlList, json.getInt("index"));
                }
            } else if (action.equals("callPhone")) {
                JSONObject json = new JSONObject(jsonStr);
                if (json.has("phone")) {
                    callPhone(json.getString("phone"));
                }
            } else if (action.equals("share")) {
                JSONObject json = new JSONObject(jsonStr);
                if (json.has("title") && json.has("description") && json.has("url")) {
                    share(json.getString("title"), json.getString("description"), json.getString("url"));
                }
            } else if (action.equals("showNav")) {
                JSONObject json = new JSONObject(jsonStr);
                if (json.has("show")) {
                    String show = json.getString("show");
                    H5BridgeUtil h5BridgeUtil = new H5BridgeUtil();
                    // Only the exact string "true" shows the navigation bar.
                    if (show.equals("true")) {
                        h5BridgeUtil.showNav(mActivity, true);
                    } else {
                        h5BridgeUtil.showNav(mActivity, false);
                    }
                }
            } else if (action.equals("setNavColor")) {
                JSONObject json = new JSONObject(jsonStr);
                if (json.has("color") && json.has("bgColor")) {
                    String color = json.getString("color");
                    String bgColor = json.getString("bgColor");

                    H5BridgeUtil h5BridgeUtil = new H5BridgeUtil();
                    h5BridgeUtil.setNavColor(mActivity, color, bgColor);
                }
            } else if (action.equals("setNavButton")) {
                JSONObject json = new JSONObject(jsonStr);
                if (json.has("button")) {
                    JSONArray button = json.getJSONArray("button");
                    H5BridgeUtil h5BridgeUtil = new H5BridgeUtil();
                    // The WebView is passed along with the button array.
                    h5BridgeUtil.setNavButton(mActivity, mWebView, button);
                }
            }
        } catch (Exception e) {
            // Any JSON or runtime error from a branch is printed and swallowed, and the page gets
            // no response.
            e.printStackTrace();
        }
    }

    /**
     * Pads the integer part to exactly 12 digits with no grouping, so 1234.5 becomes
     * "000000001234.5". Integer digits beyond twelve are dropped from the left, and the decimal
     * separator follows the default locale.
     */
    @android.webkit.JavascriptInterface
    private String makeFieldAmount(BigDecimal value) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        nf.setMaximumIntegerDigits(12);
        nf.setMinimumIntegerDigits(12);
        return nf.format(value);
    }

}
