/*
 * Hosts a web page in a web view built in code instead of one from the layout. onCreate enables
 * JavaScript and DOM storage, registers the bridge, installs a client that finishes the loading
 * state, and then loads the intent's address. The bridge and the page client both report to the
 * toolbar and progress bar, through mHandler and onPageFinished. Back first walks the page history
 * and only then closes the screen, and onDestroy clears the handler's queue and destroys the web
 * view.
 */
package com.dornemex.re.housekeeper.improve.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The housekeeper's web page screen: it loads the address TargetDetailUtil hands it under KEY_URL
 * and gives the page the JavascriptInterface bridge (as "android"). The bridge's messages come to
 * mHandler; 1003 (the page has rendered) hides the progress bar.
 */
public class WebActivity extends AppCompatActivity {
    public static final String KEY_URL = "url";
    public static final String JS_NAME = "android";

    private WebView mWebView;
    private ProgressBar mPbLoading;

    /**
     * The handler is bound to the main looper, so the callback runs on the main thread whichever
     * thread sends the message, and the progress bar may be changed there. Returning true marks
     * every message as handled.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 1003) {
            // The bar is hidden by this message or by onPageFinished, whichever comes first;
            // hiding it a second time changes nothing.
            mPbLoading.setVisibility(View.GONE);
        } else {
            LogUtils.d("web bridge message " + msg.what);
        }
        return true;
    });

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_web);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(v -> onBackPressed());
        mPbLoading = findViewById(R.id.pb_loading);
        FrameLayout container = findViewById(R.id.container);

        mWebView = new WebView(this);
        // Index 0 puts the web view under any child the layout already placed in the container.
        container.addView(mWebView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The bridge is registered before loadUrl, so the first page loaded already finds it under
        // JS_NAME.
        mWebView.addJavascriptInterface(new JavascriptInterface(this, mWebView, mHandler), JS_NAME);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLoading.setVisibility(View.GONE);
                TextView title = findViewById(R.id.tv_toolbar_title);
                // A page without a title keeps the title the layout gave the toolbar.
                if (view.getTitle() != null) {
                    title.setText(view.getTitle());
                }
            }
        });
        String url = getIntent().getStringExtra(KEY_URL);
        // With no url extra nothing loads, and the progress bar stays visible unless the bridge
        // sends 1003.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The toolbar arrow calls this method too, so both back paths step through the page
        // history first. Only when there is no earlier page does the screen close with RESULT_OK.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending bridge messages are dropped so none reaches the views after the screen is gone.
        // The web view is destroyed before super.onDestroy.
        mHandler.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
