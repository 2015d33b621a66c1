/*
 * Shows a progress view with an optional message in a dialog using the LoadingDialog style. The
 * view is built in onCreate rather than the constructor, so the message is held in msg until then.
 * updateMsg writes to the text view only once that view exists.
 */
package com.obdafen.commonlib.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.application.MainApplication;

public class LoadingDialog extends Dialog {

    private Context context;
    private TextView progressText;
    private String msg;

    public LoadingDialog(Context context, String msg) {
        super(context, R.style.LoadingDialog);
        this.context = context;
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before init calls setContentView, because window features must be set before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    protected void init() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.loading_view, null);
        FrameLayout fl_root = rootView.findViewById(R.id.fl_root);
        fl_root.setBackgroundColor(MainApplication.xhResources().getColor(R.color.transparent));
        progressText = rootView.findViewById(R.id.progress_text);
        // A null or empty message keeps the layout's own text.
        if (!TextUtils.isEmpty(msg)) {
            progressText.setText(msg);
        }
        setContentView(rootView);
    }

    /**
     * Before onCreate only msg changes, and init applies it later; after onCreate the text is set
     * at once, even when empty.
     */
    public void updateMsg(String msg) {
        this.msg = msg;
        if (progressText != null) {
            progressText.setText(msg);
        }
    }
}
