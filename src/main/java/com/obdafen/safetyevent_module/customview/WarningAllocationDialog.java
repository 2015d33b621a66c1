/*
 * Shows a centered input dialog for handing an event to a named person. It displays the name,
 * takes a typed remark and passes that text to a confirm callback. Views are inflated and bound in
 * the constructor, so setName and the listener setters work even before show(). The window size is
 * applied in onCreate, on first show, and each setter returns this so calls can be chained.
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

/**
 * 分配对话框
 */
public class WarningAllocationDialog extends Dialog {
    private View contentView;
    private TextView confirmBtn;                                                                //确定控件
    private TextView cancelBtn;                                                                 //取消控件
    private TextView mNameTv;                                                                   //用户名
    private ClearEditText clearEditText;                                                        //输入
    public WarningAllocationDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        contentView = View.inflate(context, R.layout.safety_dialog_allocation, null);
        setContentView(contentView);
        clearEditText = (ClearEditText) contentView.findViewById(R.id.dialog_allocation_et);
        confirmBtn = (TextView) contentView.findViewById(R.id.dialog_allocation_confirm);
        cancelBtn = (TextView) contentView.findViewById(R.id.dialog_allocation_cancel);
        mNameTv = (TextView) contentView.findViewById(R.id.warning_allocation_name);
        // This is the default cancel action. setOnCancelListener replaces it, because a view keeps
        // only one click listener, so a replacement must dismiss the dialog itself if closing is
        // wanted.
        cancelBtn.setOnClickListener(v -> dismiss());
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
        // The window is fixed at 270 by 204 dp, converted to pixels.
        params.width = DensityUtil.dp2px(270);
        params.height = DensityUtil.dp2px(204);
        window.setAttributes(params);
    }


    /**
     * 点击确定后返回输入的值
     */
    public WarningAllocationDialog setOnConfirmListener(OnConfirmLister listener) {
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time. The dialog stays open after confirm, and closing
                // it is up to the listener.
                listener.onClick(getText());
            }
        });
        return this;
    }

    public WarningAllocationDialog setOnCancelListener(View.OnClickListener listener){
        cancelBtn.setOnClickListener(listener);
        return this;
    }

    public interface OnConfirmLister {
        void onClick(String input);
    }

    public String getText() {
        return clearEditText.getText().toString();
    }

    public WarningAllocationDialog setName(String name) {
        mNameTv.setText(name);
        return this;
    }
}
