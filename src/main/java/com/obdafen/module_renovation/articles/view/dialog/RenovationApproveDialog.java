/*
 * Centered confirmation dialog with a title, a text input, an optional red tip and confirm and
 * cancel buttons. The constructor inflates the layout and binds the views, so the chained setters
 * can run before show(). onCreate then sizes the window to 270x220dp. Confirm hands the typed text
 * to the caller's listener.
 */
package com.obdafen.module_renovation.articles.view.dialog;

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
import com.obdafen.module_renovation.R;

public class RenovationApproveDialog extends Dialog {

    private TextView confirmBtn;
    private TextView cancelBtn;
    private TextView titleTv;
    private TextView redTipText;
    private ClearEditText clearEditText;

    public RenovationApproveDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        View contentView = View.inflate(context, R.layout.renovation_dialog_approve, null);
        setContentView(contentView);
        clearEditText = contentView.findViewById(R.id.renovation_dialog_warning_et);
        confirmBtn = contentView.findViewById(R.id.renovation_dialog_warning_confirm);
        cancelBtn = contentView.findViewById(R.id.renovation_dialog_warning_cancel);
        titleTv = contentView.findViewById(R.id.renovation_dialog_warning_text);
        redTipText = contentView.findViewById(R.id.renovation_dialog_red_tip);
        // This is the default cancel behavior; setOnCancelListener replaces this listener, so a
        // custom one must dismiss the dialog itself.
        cancelBtn.setOnClickListener(v -> dismiss());
    }

    public String getText() {
        return clearEditText.getText().toString();
    }

    /**
     * Confirm does not dismiss the dialog; the listener gets the current input text and decides
     * whether to close it.
     */
    public RenovationApproveDialog setOnConfirmListener(OnConfirmLister listener) {
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(getText());
            }
        });
        return this;
    }

    /**
     * Overloads Dialog's cancel-listener method rather than overriding it, since it takes a View
     * click listener for the cancel button.
     */
    public RenovationApproveDialog setOnCancelListener(View.OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
        return this;
    }

    public RenovationApproveDialog setTitleText(String text) {
        titleTv.setText(text);
        return this;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public RenovationApproveDialog setTipVisibility(int visibility) {
        redTipText.setVisibility(visibility);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Runs from onCreate, once the window exists; sizes are converted from dp to pixels.
     */
    public void initView() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = DensityUtil.dp2px(270);
        params.height = DensityUtil.dp2px(220);
        window.setAttributes(params);
    }

    public interface OnConfirmLister {
        void onClick(String content);
    }

}
