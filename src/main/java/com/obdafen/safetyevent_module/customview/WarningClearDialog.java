/*
 * Shows a centered dialog with a settable title and a text field, and hands the typed text to a
 * confirm callback. Construction inflates the layout and binds every view, so setTitleText and the
 * listener setters may run before show(). onCreate, on first show, fixes the window size, and each
 * setter returns this so calls can be chained.
 */
package com.obdafen.safetyevent_module.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.safetyevent_module.R;

public class WarningClearDialog extends Dialog {
    private View contentView;                                                           //填充view
    private TextView confirmBtn;                                                        //确定控件
    private TextView cancelBtn;                                                         //取消控件
    private TextView titleTv;                                                           //title控制控件
    private ClearEditText clearEditText;                                                //输入
    public WarningClearDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        contentView = View.inflate(context, R.layout.safety_dialog_event_clear, null);
        setContentView(contentView);
        clearEditText = (ClearEditText) contentView.findViewById(R.id.dialog_warning_et);
        confirmBtn = (TextView) contentView.findViewById(R.id.dialog_warning_confirm);
        cancelBtn = (TextView) contentView.findViewById(R.id.dialog_warning_cancel);
        titleTv = (TextView) contentView.findViewById(R.id.dialog_warning_text);
        // Cancel dismisses by default until setOnCancelListener swaps in another listener, which
        // then has to dismiss the dialog itself if needed.
        cancelBtn.setOnClickListener(v -> dismiss());
    }

    public String getText() {
        // Reads the field afresh on each call, so the confirm callback gets what was typed at the
        // moment of the click.
        return clearEditText.getText().toString();
    }

    public WarningClearDialog setOnConfirmListener(OnConfirmLister listener) {
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog; the listener decides when to close it.
                listener.onClick(getText());
            }
        });
        return this;
    }

    public WarningClearDialog setOnCancelListener(View.OnClickListener listener){
        cancelBtn.setOnClickListener(listener);
        return this;
    }

    public WarningClearDialog setTitleText(String title) {
        titleTv.setText(title);
        return this;
    }

    /**
     * 点击确定
     */
    public interface OnConfirmLister {
        void onClick(String input);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化view
     */
    public void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = DensityUtil.dp2px(270);
        // The height is 186 dp, 18 dp less than the allocation dialog's 204 dp; the width is the
        // same 270 dp.
        params.height = DensityUtil.dp2px(186);
        window.setAttributes(params);
    }
}
