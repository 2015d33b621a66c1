/*
 * Shows a full-width, centred dialog where the user edits a group name that starts as the current
 * name. An RxBinding text-change stream keeps the confirm button disabled while the text equals
 * the original name or runs past 20 characters. Pressing confirm passes the text to an
 * OnSureListener, and nothing happens if no listener was set. The stream is subscribed in onCreate
 * and disposed in dismiss.
 */
package com.obdafen.soft_intercom_module.customview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.soft_intercom_module.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class GroupEditDialog extends Dialog {
    private String groupName;
    private Activity mActivity;
    private TextView cancelText;
    private TextView sureText;
    private EditText mEditText;
    private Disposable mDisposable;

    /**
     * The listener is read when confirm is clicked, so it may be set before or after the dialog is
     * shown.
     */
    public void setOnSureListener(OnSureListener i) {
        mOnSureListener = i;
    }
    private OnSureListener mOnSureListener;

    public GroupEditDialog(Activity context,String s) {
        super(context, R.style.dialog_trans2);
        this.mActivity = context;
        // groupName must be non-null, because the text watcher calls groupName.equals on every
        // change.
        this.groupName = s;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Window sizing runs in onStart, so it is applied again each time the dialog is shown.
        setWindow();
    }


    private void setWindow() {
        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout((dm.widthPixels),
                getWindow().getAttributes().height);
        // Clearing the decor padding lets the MATCH_PARENT width set below reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置窗口
        WindowManager.LayoutParams wlmp = window.getAttributes();
        wlmp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽
        wlmp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高
        wlmp.gravity = Gravity.CENTER;//设置弹框位置
        wlmp.dimAmount = 0.5f;//设置背景淡化
        window.setAttributes(wlmp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.soft_dialog_edit_text);
        initView();
        setListener();
    }

    private void initView() {
        cancelText = findViewById(R.id.edt_cancel);
        sureText = findViewById(R.id.edt_sure);
        mEditText = findViewById(R.id.dialog_edit_text);
        mEditText.setText(groupName);
    }

    private void setListener() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSureListener != null) {
                    mOnSureListener.onSureClick(mEditText.getText().toString());
                }

            }
        });
        // RxBinding's textChanges emits the current text as soon as it is subscribed, so the
        // prefilled name disables confirm right away. The map returns true when the button should
        // be disabled.
        mDisposable = RxTextView.textChanges(mEditText).map(new Function<CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence charSequence) throws Exception {
                LoggerUtils.d(groupName.equals(charSequence.toString()));
                // With a 21-character entry the toast appears and true is returned, so confirm
                // turns off; the toast repeats on every edit while the text stays that long.
                if(charSequence.length() > 20){
                    ToastUtil.show("名称过长");
                    return true;
                }
                return groupName.equals(charSequence.toString());
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if(aBoolean){
                    sureText.setEnabled(false);
                }else {
                    sureText.setEnabled(true);
                }
            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the text-change subscription so it no longer touches the button after the dialog
        // is gone.
        if(!mDisposable.isDisposed()){
            LoggerUtils.d("销毁销毁");
            mDisposable.dispose();
        }
    }
}
