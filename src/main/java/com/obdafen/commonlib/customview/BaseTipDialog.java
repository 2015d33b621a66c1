package com.obdafen.commonlib.customview;

import android.content.Context;
import android.view.View;

import com.obdafen.commonlib.R;

/**
 * BaseDialog in one of three fixed forms: a title with cancel and confirm (DIALOG_TIP), a title
 * and content with confirm only (DIALOG_CONTENT_CONFIRM), or a title and content with cancel and
 * confirm (DIALOG_WITH_CONTENT).
 */
public class BaseTipDialog extends BaseDialog {

    public enum TipDialogEnum {
        DIALOG_TIP,
        DIALOG_CONTENT_CONFIRM,
        DIALOG_WITH_CONTENT
    }

    public BaseTipDialog(Context context, TipDialogEnum type) {
        super(context);
        if (type == TipDialogEnum.DIALOG_CONTENT_CONFIRM) {
            findViewById(R.id.dialog_cancel_btn).setVisibility(View.GONE);
            setLineState(View.GONE);
        }
    }

    public BaseTipDialog setTitle(String title) {
        setTitleText(title);
        return this;
    }

    public BaseTipDialog setContent(String content) {
        setTipText(content);
        return this;
    }

    @Override
    public BaseTipDialog setConfirmText(String text) {
        super.setConfirmText(text);
        return this;
    }

    public BaseTipDialog setOnConfirmClickListener(View.OnClickListener listener) {
        setOnConfirmListener(listener);
        return this;
    }
}
