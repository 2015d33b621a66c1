/*
 * Shows a centred 270dp dialog for choosing between two entries, bqTextView and gqTextView, and
 * reports the choice as an int type through setOnTypeClickListener when confirm is tapped. The
 * chosen entry is drawn in the black colour resource and the other in gray. setTextState sets the
 * starting choice and taps on either entry change it, and both keep mPlayType in step with the
 * colours. Cancel dismisses the dialog unless a caller replaces its listener.
 */
package com.obdafen.estate.module_ezsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.module_ezsdk.R;

public class DefinitionDialog extends Dialog implements View.OnClickListener {

    private TextView bqTextView;
    private TextView gqTextView;
    private TextView cancelTv;
    private TextView confirmTv;
    /**
     * Type reported on confirm: 1 after tapping the first entry, 0 after tapping the second, and 0
     * if neither setTextState nor a tap has set it.
     */
    private int mPlayType;
    private Context mContext;
    private setOnTypeClickListener mSetOnTypeClickListener;

    public DefinitionDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        mContext = context;

        View view = View.inflate(getContext(), R.layout.isc_live_dialog_cut_definition, null);
        setContentView(view);

        bqTextView = view.findViewById(R.id.isc_live_dialog_text_one);
        gqTextView = view.findViewById(R.id.isc_live_dialog_text_two);
        cancelTv = view.findViewById(R.id.isc_live_dialog_cancel_btn);
        confirmTv = view.findViewById(R.id.isc_live_dialog_confirm_btn);

        confirmTv.setOnClickListener(this);
        // Default cancel behaviour. setOnCancelListener replaces this listener, so a replacement
        // that does not call dismiss leaves the dialog open.
        cancelTv.setOnClickListener(v -> dismiss());
        bqTextView.setOnClickListener(this);
        gqTextView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Called from onCreate, after the content view is set in the constructor; width is fixed at
     * 270dp converted to pixels and height follows the content.
     */
    public void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = UIUtils.dp2px(270.0F);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    public DefinitionDialog setOnCancelListener(View.OnClickListener listener) {
        cancelTv.setOnClickListener(listener);
        return this;
    }

    /**
     * Status 0 draws the second entry black and 1 draws the first entry black; any other value is
     * stored but leaves the colours unchanged.
     */
    public void setTextState(int status) {
        mPlayType = status;
        switch (status) {
            case 0:
                bqTextView.setTextColor(mContext.getResources().getColor(R.color.gray_888888));
                gqTextView.setTextColor(mContext.getResources().getColor(R.color.common_black));
                break;
            case 1:
                bqTextView.setTextColor(mContext.getResources().getColor(R.color.common_black));
                gqTextView.setTextColor(mContext.getResources().getColor(R.color.gray_888888));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping an entry only updates the selection and colours. Confirm reports the type and
        // closes the dialog only when a type listener is set; otherwise confirm has no effect.
        int id = v.getId();
        if (id == R.id.isc_live_dialog_text_one) {
            mPlayType = 1;
            bqTextView.setTextColor(mContext.getResources().getColor(R.color.common_black));
            gqTextView.setTextColor(mContext.getResources().getColor(R.color.gray_888888));
        } else if (id == R.id.isc_live_dialog_text_two) {
            mPlayType = 0;
            bqTextView.setTextColor(mContext.getResources().getColor(R.color.gray_888888));
            gqTextView.setTextColor(mContext.getResources().getColor(R.color.common_black));
        } else if (id == R.id.isc_live_dialog_confirm_btn) {
            if (mSetOnTypeClickListener != null) {
                mSetOnTypeClickListener.onTypeClick(mPlayType);
                dismiss();
            }
        }
    }

    public void setSetOnTypeClickListener(setOnTypeClickListener mSetOnTypeClickListener) {
        this.mSetOnTypeClickListener = mSetOnTypeClickListener;
    }

    /**
     * Receives mPlayType, which is 0 or 1 unless setTextState stored another value.
     */
    public interface setOnTypeClickListener {
        void onTypeClick(int type);
    }
}
