/*
 * Hosts a web page in an AgentWeb view and bridges it to native features: the page calls the
 * object registered as appBridge, which dispatches by function name to location, photo picking, QR
 * scanning, dialing, opening links, image preview and closing. Native results go back to the page
 * by running h5Bridge(...) scripts, or the location string, through callJs. File chooser requests
 * arrive through the OpenFileChooserCallBack methods and are answered through stored ValueCallback
 * fields. The pending callbacks, photoTakePath and photoUri are shared state: they are set before
 * a picker starts and read in onActivityResult, which routes each request code to the matching
 * upload path.
 */
package com.obdafen.estate.mvp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.just.agentweb.AgentWeb;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.customview.AlertView.OnItemClickListener;
import com.obdafen.commonlib.customview.ChosePicDialog;
import com.obdafen.commonlib.mvp.ui.ImageMultipleDisplayActivity;
import com.obdafen.commonlib.mvp.ui.ScanCodeActivity;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.FlagConstant;
import com.obdafen.commonlib.utils.ImageUtil;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.helper.CameraHelper;
import com.obdafen.commonlib.utils.helper.ImagePicker;
import com.obdafen.commonlib.utils.helper.PermissionUtils;
import com.obdafen.commonlib.utils.webviewutils.CommonWebChromeClient;
import com.obdafen.commonlib.utils.webviewutils.OpenFileChooserCallBack;
import com.obdafen.estate.R;
import com.obdafen.estate.utils.helper.FolderOper;
import com.obdafen.estate.utils.helper.LocalListener;
import com.obdafen.estate.utils.helper.MarkTextUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与H5交互的webview页面
 */
public class H5EquipmentActivity extends BaseMultipleActivity implements View.OnClickListener, OpenFileChooserCallBack, OnItemClickListener, ChosePicDialog.ChosePicListener {
    private AgentWeb mAgentWeb;
    private String url;

    /**
     * Pending callback of the single-Uri openFileChooserCallBack form; it is set to null once it
     * has been answered, so it is answered only once.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback of the Uri-array form that comes with FileChooserParams; it follows the
     * same answer-once rule as mUploadMessage.
     */
    private ValueCallback<Uri[]> mUploadMessages;
    private String defaultPhotoDir = FileUtils.DEFAULT_PHOTODIR;
    private static final int SELECT_PHOTOS = 0; //选择相册
    private static final int TAKE_PHOTO = 1; //拍照
    /**
     * Request code used only when a picker is opened for a pending file chooser, so that
     * onActivityResult can tell those results apart from pictures meant for h5Bridge('upload').
     */
    private static int H5ReuestCode = 3;
    private String photoTakePath = "";//拍照后图片本地路径
    /**
     * The order of these entries matters: onItemClicks passes the list position as the picker
     * type, so index 0 must be the album text (SELECT_PHOTOS) and index 1 the camera text
     * (TAKE_PHOTO).
     */
    private List<String> mUploadPostWay = new ArrayList<>();
    /**
     * Content Uri of the last camera file; onActivityResult falls back to it when the camera
     * result carries no data Uri.
     */
    private Uri photoUri;
    private CommonWebChromeClient mCommonWebChromeClient;

    //声明LocationClient类
    private LocationClient mLocClient;
    private LocalListener mLocListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_web;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void getKeyData() {
        // The URL extra is URL-decoded once; if decoding throws, the raw extra is loaded
        // unchanged.
        url = getIntent().getStringExtra("send_intent_key01");
        String title = getIntent().getStringExtra("send_intent_key02");
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        setTitle(title);
    }

    @Override
    protected void initView() {
        LinearLayout linearLayout = findViewById(R.id.web_contain);
        mTopLeftReturn.setOnClickListener(this);
        mCommonWebChromeClient = new CommonWebChromeClient(this);
        // Builds the WebView inside web_contain, filling it in both directions, and starts loading
        // the decoded url straight away.
        mAgentWeb = AgentWeb.with(this)// 传入Activity
                .setAgentWebParent(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))// 传入AgentWeb 的父控件
                .useDefaultIndicator(ContextCompat.getColor(this, R.color.common_base_theme_color))
                .setWebChromeClient(new CommonWebChromeClient(this))
                .setWebViewClient(mWebViewClient)
                .createAgentWeb()
                .ready()
                .go(url);
        // Exposes WebViewJSInterface to page scripts as appBridge, so the page calls
        // appBridge.call(name) or appBridge.call(name, params).
        mAgentWeb.getJsInterfaceHolder().addJavaObject("appBridge", new WebViewJSInterface());
    }

    @Override
    protected void initData() {
        mUploadPostWay.add(getStringById(R.string.common_get_photo));
        mUploadPostWay.add(getStringById(R.string.common_take_photo));
    }

    /**
     * Only onPageFinished does work here (it logs the title); link loading keeps the default
     * WebViewClient behaviour.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("print", "onPageFinished:" + view.getTitle());
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Lets AgentWeb use the back key first, for example to step back in web history, and only
        // passes the key on to the activity when AgentWeb does not handle it.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAgentWeb.getWebLifeCycle().onDestroy();

        // The location client exists only if the page asked for a location, so this stops it and
        // drops the listener only in that case.
        if (mLocClient != null && mLocListener != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(mLocListener);
        }
    }

    @Override
    public void onClick(View v) {
        // The title back button steps back through web history first and closes the activity only
        // when the WebView has no history left.
        if (v.getId() == R.id.common_title_back_iv) {
            WebView webView = mAgentWeb.getWebCreator().getWebView();
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }

        }
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMessage = uploadMsg;
        showDialog();
    }

    @Override
    public void openFileChooser5CallBack(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadMessages = filePathCallback;
        showDialog();
    }

    /**
     * 显示选择对话框
     */
    private void showDialog() {
        // Non-cancelable action sheet listing mUploadPostWay; a tap reaches onItemClicks with the
        // item's position.
        new AlertView(getStringById(R.string.common_select_upload_way), null, getStringById(R.string.common_cancel), null,
                mUploadPostWay.toArray(new String[]{}),
                this, AlertView.Style.ActionSheet, (OnItemClickListener) this).setCancelable(false).show();
    }

    @Override
    public void onItemClicks(Object item, int position) {
        // Passing true sends the picked image back through H5ReuestCode to the pending file
        // chooser rather than to h5Bridge('upload').
        initPermissionAndJump(position, true);
    }

    /***
     * 添加申请权限
     * @param type
     * @param otherRequestCode 其他界面也调用图片上传时，重新设置请求码
     */
    private void initPermissionAndJump(final int type, final boolean otherRequestCode) {
        // All four permissions are requested for both album and camera. The callback then opens
        // the picker that matches type; a type of -1 answers any pending chooser with null
        // instead.
        PermissionUtils.check(this, new PermissionUtils.PermissionsResultListener() {
            @Override
            public void onPermissionGranted() {
                switch (type) {
                    case SELECT_PHOTOS:
                        // With otherRequestCode the picker result comes back under H5ReuestCode.
                        // Without it, the REQUEST_CAMERA or REQUEST_ALBUM branches of
                        // onActivityResult expect the result.
                        if (otherRequestCode) {
                            ImagePicker.PickerFromAlbum(H5EquipmentActivity.this, H5ReuestCode);
                        } else {
                            ImagePicker.PickerFromAlbum(H5EquipmentActivity.this);
                        }
                        break;
                    case TAKE_PHOTO:
                        if (CameraHelper.isCameraCanUse()) {
                            if (otherRequestCode) {
                                // The camera picker returns the path of the file it will write,
                                // which is stored so that onActivityResult can read it after the
                                // camera screen closes.
                                photoTakePath = ImagePicker.PickerFromCamera(H5EquipmentActivity.this, defaultPhotoDir, H5ReuestCode);
                            } else {
                                photoTakePath = ImagePicker.PickerFromCamera(H5EquipmentActivity.this, defaultPhotoDir);
                            }

                            photoUri = ImagePicker.getImageContentUri(H5EquipmentActivity.this, new File(photoTakePath));
                        } else {
                            ToastUtil.showSingleToast(getStringById(R.string.request_camera_permission));
                        }
                        break;
                    case -1:
                        initUploadMessage();
                        break;
                }
            }

            @Override
            public void onPermissionDenied(List<String> grantedPermission) {
                ToastUtil.showSingleToast("请打开相关权限！");
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * 回传空值
     */
    private void initUploadMessage() {
        // Answering with null clears the page's pending file request. Both forms are checked,
        // because either one may be the one waiting.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadMessages != null) {
            mUploadMessages.onReceiveValue(null);
            mUploadMessages = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled screen of any kind releases pending file chooser callbacks, so the page is
        // not left waiting on a file input.
        if (resultCode == Activity.RESULT_CANCELED) {
            initUploadMessage();
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FlagConstant.REQUEST_CODE) {
                // 处理扫描结果
                Bundle bundle = data.getExtras();
                String result = bundle.getString("result");
                String imgPath = data.getStringExtra("imgPath");
                Log.d("print", "onActivityResult: 扫码得到的信息---" + result);
                //调用js方法
                try {
                    UploadScanInfoToH5(result, imgPath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The camera result comes without a path, so the path saved when the camera was opened
            // is used instead.
            if (requestCode == ImagePicker.REQUEST_CAMERA) {
                Log.d("print", "onActivityResult: ---拍照后的图片路径---" + photoTakePath);
                if (photoTakePath != null) { //上传图片至H5
                    UploadPicToH5(photoTakePath);
                }
            } else if (requestCode == ImagePicker.REQUEST_ALBUM && data != null) {
                if (data.getData() != null) {
                    Log.d("print", "onActivityResult: 选择相册获取到的路径---" + data.getData());
                    // Turns the album's content Uri into a file path before it is compressed and
                    // encoded for the page.
                    String photoPath = ImagePicker.getPath(H5EquipmentActivity.this, data.getData());
                    //上传图片至H5
                    UploadPicToH5(photoPath);
                }
            } else if (requestCode == H5ReuestCode) {
                // 如果mUploadMessage和mUploadMessages都不存在，则表示已经处理完了回调了，直接返回
                if (null == mUploadMessage && null == mUploadMessages)
                    return;
                // The data Uri from the album is taken first. A camera capture usually brings no
                // data, so photoUri from initPermissionAndJump is used then.
                Uri result = null;
                if (data != null && data.getData() != null) {
                    result = data.getData();
                }
                if (result == null && photoUri != null) {
                    result = photoUri;
                }
                // Both callback forms are answered from the same result, and each is nulled so
                // that a later result cannot answer it a second time.
                Uri[] uris = new Uri[]{result};
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
                if (mUploadMessages != null) {
                    mUploadMessages.onReceiveValue(uris);
                    mUploadMessages = null;
                }
            }
        }
    }

    //JS传给H5 扫描二维码得到的信息
    private void UploadScanInfoToH5(String result, String imgPath) throws JSONException {
        // Builds {"code": ..., "image": {"ext", "data"}}; "image" stays an empty object when the
        // scan returned no picture.
        JSONObject jsonObject = new JSONObject();
        JSONObject j = new JSONObject();
        String compassPath = "";//要删除的照片
        if (!TextUtils.isEmpty(imgPath)) {
            // The scanned picture is copied through MarkTextUtil.addMarkText, and that copy, not
            // imgPath, is encoded and later deleted.
            compassPath = MarkTextUtil.addMarkText(this, imgPath, "");
            if (!TextUtils.isEmpty(imgPath)) {
                j.put("ext", ImageUtil.getBase64TypeByFileName(compassPath));
                // Line breaks are removed from the Base64 text so that it forms a single string
                // value.
                j.put("data", Objects.requireNonNull(ImageUtil.imageToBase64(compassPath)).replace("\n", ""));
            }
        }
        // A scan text starting with "{" is nested as a JSON object; any other text is stored as a
        // plain string. For example, {"id":1} gives "code":{"id":1}, while ABC gives "code":"ABC".
        // Text that starts with "{" but is not valid JSON throws JSONException, which
        // onActivityResult catches.
        if (result.startsWith("{")) {
            jsonObject.put("code", new JSONObject(result));
        } else {
            jsonObject.put("code", result);
        }
        jsonObject.put("image", j);
        // 以转义后的字符串字面量传入，避免扫码内容中的引号破坏脚本
        String url = "javascript:h5Bridge('scan'," + JSONObject.quote(jsonObject.toString()) + ")";
        Log.d("print", "扫描二维码UploadScanInfoToH5: ---" + url);
        mAgentWeb.getJsAccessEntrace().callJs(url);
        // The copy is removed only after callJs has been given the script, since the Base64 text
        // was already read into it.
        if (!TextUtils.isEmpty(compassPath)) {
            FolderOper.deleteFile(compassPath);//删掉保存的添加水印图片
        }
    }

    //JS传给H5 打开照片/相机/图片后的地址
    private void UploadPicToH5(String photoPath) {
        // The picked or captured photo goes through ImageUtil.getCompassPhotoPathNew first, and
        // the path it returns is what gets encoded.
        String path = ImageUtil.getCompassPhotoPathNew(photoPath);

        try {
            ArrayList<String> mList = new ArrayList<>();
            mList.add(path);
            // Wraps the single path in a list so that it reuses the multi-image format, sending
            // the page a one-element array.
            forPicDataList(mList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goToChosePic(int position) {
        // Called by ChosePicDialog. Passing false means the picture goes to the page through
        // h5Bridge('upload') instead of a file chooser callback.
        initPermissionAndJump(position, false);
    }

    //获取定位
    private void getLocation() {
        PermissionUtils.check(this, new PermissionUtils.PermissionsResultListener() {
            @Override
            public void onPermissionGranted() {
                try {
                    // The client and listener are created once and reused. Later calls only
                    // replace the listener's callback and start the client again.
                    if (mLocClient == null) {
                        mLocClient = new LocationClient(getApplicationContext());
                        mLocListener = new LocalListener();
                        mLocClient.registerLocationListener(mLocListener);
                    }
                    mLocListener.setLocalListener(localInfo -> {
                        Log.d("print", "setLocalInfo: 位置信息---" + localInfo);
                        // 给H5--位置信息
                        mAgentWeb.getJsAccessEntrace().callJs(localInfo);
                        mLocClient.stop();
                    });
                    // The options are applied before start(); setLocationOption also calls
                    // requestLocation on the client.
                    setLocationOption();//设置定位配置参数
                    mLocClient.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPermissionDenied(List<String> grantedPermission) {
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 配置定位SDK参数
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setIsNeedAddress(true);
        // Interval between fixes in milliseconds while the client runs.
        option.setScanSpan(3000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.requestLocation();

    }

    //跳转扫一扫（根据flag值，可以复用）
    private void jumpToScan(boolean dealCutScreen) {
        Intent intent = new Intent(this, ScanCodeActivity.class);
        // The flag and dealCutScreen extras are read by ScanCodeActivity. The scan result returns
        // under FlagConstant.REQUEST_CODE and is forwarded to the page by UploadScanInfoToH5.
        intent.putExtra("flag", 48);
        intent.putExtra("dealCutScreen", dealCutScreen);
        startActivityForResult(intent, FlagConstant.REQUEST_CODE);
    }

    private void share(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url));
            startActivity(intent);
        }
    }

    private void callPhone(String phoneNumber) {

        Log.d("print", "callPhone: 拨打电话");
        PermissionUtils.check(this, new PermissionUtils.PermissionsResultListener() {
            @Override
            public void onPermissionGranted() {
                // Dashes and spaces are removed before dialing, so "400-123 456" becomes
                // "tel:400123456". ACTION_DIAL only fills in the dialer and leaves the call to the
                // user.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.replace("-", "").replace(" ", "")));
                startActivity(intent);
            }

            @Override
            public void onPermissionDenied(List<String> grantedPermission) {
                ToastUtil.showSingleToast("请打开相关权限！");
            }
        }, Manifest.permission.CALL_PHONE);
    }

    private void showPic(String list, int index) {
        if (TextUtils.isEmpty(list)) {
            return;

        }
        // The list arrives as JSON array text and is parsed by Gson into a list of strings, which
        // the image viewer takes together with the start index.
        Gson gson = new Gson();
        List<String> mList = gson.fromJson(list, new TypeToken<List<String>>() {
        }.getType());
        Intent intent = new Intent(this, ImageMultipleDisplayActivity.class);
        intent.putExtra("send_intent_key01", 1);
        intent.putStringArrayListExtra("send_intent_key02", (ArrayList<String>) mList);
        intent.putExtra("send_intent_key03", index);
        intent.putExtra("send_intent_key04", 0);
        startActivity(intent);
    }

    // 选择照片
    private void showChosePicDialog(String type, int max, int length) {
        // Free slots are the page's max minus the pictures it already holds. For example, max 9
        // and length 6 leave 3 and the dialog opens, while 9 and 9 leave 0 and only the toast
        // appears.
        int surplusLength = max - length;
        Log.d("print", "showChosePicDialog: 图片总数为:" + surplusLength);
        if (surplusLength > 0) {
            final ChosePicDialog mChosePicDialog = new ChosePicDialog(this);
            mChosePicDialog.setChosePicListener(this);
            mChosePicDialog.show();
            // "camera" hides the album choice and "photo" hides the camera choice; any other type
            // keeps both.
            if ("camera".equals(type)) {
                mChosePicDialog.goneAlbum(true);
            } else if ("photo".equals(type)) {
                mChosePicDialog.goneGraph(true);
            }
            // The window is resized after show(), so the dialog fills the screen width and sits at
            // the bottom like a sheet.
            Window dialogWindow = mChosePicDialog.getWindow();
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
        } else {
            ToastUtil.show("超过可上传图片限制");
        }
    }

    /**
     * 多图上传
     */
    private void forPicDataList(ArrayList<String> lists) throws JSONException {

        // Each path becomes {"ext", "data"} at the same index, with line breaks removed from the
        // Base64 text. The array text is then placed as the second, single-quoted argument of
        // h5Bridge('upload', ...).
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < lists.size(); i++) {
            String photoPath = lists.get(i);
            JSONObject j = new JSONObject();
            j.put("ext", ImageUtil.getBase64TypeByFileName(photoPath));
            j.put("data", ImageUtil.imageToBase64(photoPath).replace("\n", ""));

            jsonArray.put(i, j);
        }
        String functionName2 = "javascript:h5Bridge('upload','" + jsonArray.toString() + "')";
        Log.d("print", "图片UploadScanInfoToH5: ---" + functionName2);

        mAgentWeb.getJsAccessEntrace().callJs(functionName2);
    }

    public class WebViewJSInterface {

        WebViewJSInterface() {
        }

        /**
         * 与JS交互时用到的方法
         */
        @JavascriptInterface
        public void call(String functionName) {
            // Form without parameters: only getLocation and closeWindow are handled, and any other
            // name is ignored.
            switch (functionName) {
                case "getLocation":
                    runOnUiThread(() -> getLocation());
                    break;
                case "closeWindow":
                    finish();

                    break;
                default:
                    break;
            }
        }

        @JavascriptInterface
        public void call(String functionName, String params) throws JSONException {
            Log.d("print", "call: ---:方法名为:" + functionName + "---参数为---:" + params);

            switch (functionName) {
                case "upload":
                    JSONObject json6;
                    json6 = new JSONObject(params);
                    // All three keys are required; the values are read here and handed to
                    // showChosePicDialog on the UI thread.
                    if (json6.has("type") && json6.has("max") && json6.has("length")) {
                        String type = json6.getString("type");
                        int max = json6.getInt("max");
                        int length = json6.getInt("length");
                        runOnUiThread(() -> showChosePicDialog(type, max, length));

                    }
                    break;
                case "scan":
                    JSONObject json7;
                    json7 = new JSONObject(params);
                    // Only "camera" sets dealCutScreen to true; any other type, or no type at all,
                    // opens the scanner with false.
                    if (json7.has("type")) {
                        String type = json7.getString("type");
                        if ("camera".equals(type)) {//准备配置flag值
                            jumpToScan(true);
                        } else {
                            jumpToScan(false);
                        }
                    } else {//准备配置flag值, 默认值
                        jumpToScan(false);
                    }
                    break;

                case "callPhone":
                    JSONObject json1;
                    json1 = new JSONObject(params);
                    if (json1.has("phone")) {
                        String phoneNumber = json1.getString("phone");
                        runOnUiThread(() -> callPhone(phoneNumber));
                    }
                    break;
                case "share":
                    JSONObject json3;
                    json3 = new JSONObject(params);
                    // title and description must be present, but only url is used, opened through
                    // share.
                    if (json3.has("title") && json3.has("description") && json3.has("url")) {
                        String url = json3.getString("url");
                        share(url);
                    }
                    break;
                case "showPic":
                    JSONObject json4;
                    json4 = new JSONObject(params);
                    if (json4.has("list") && json4.has("index")) {
                        JSONArray list = json4.getJSONArray("list");
                        int index = json4.getInt("index");
                        showPic(list.toString(), index);
                    }
                    break;
                case "closeWindow":
                    finish();
                    break;
                case "getLocation":
                    runOnUiThread(() -> getLocation());
                    break;

                default:
                    break;
            }
        }
    }
}
