/*
 * A popup offering one to six months, where onViewClicked turns the tapped view's id into that
 * count for the listener. It always dismisses, even for an unknown id. The listener must be set
 * before any of the six month views is tapped, since those branches call it with no null check.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.dornemex.re.housekeeper.R;

import razerdp.basepopup.BasePopupWindow;

public class MonthPopup extends BasePopupWindow {

    private ConfirmDialog mConfirmDialog;

    private OnMonthSelected mListener;

    public MonthPopup(Context context) {
        super(context);

    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_select_month);
        // Binding runs on the freshly inflated view, before it is returned as the popup's content.
        ButterKnife.bind(this, view);
        return view;
    }

    public void setOnOnMonthSelected(OnMonthSelected listener) {
        mListener = listener;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_one_month:
                mListener.onSelected(1);
                break;
            case R.id.tv_two_month:
                mListener.onSelected(2);
                break;
            case R.id.tv_three_month:
                mListener.onSelected(3);
                break;
            case R.id.tv_fourth_month:
                mListener.onSelected(4);
                break;
            case R.id.tv_five_month:
                mListener.onSelected(5);
                break;
            case R.id.tv_six_month:
                mListener.onSelected(6);
                break;
            default:
                break;
        }
        dismiss();
    }

    public interface OnMonthSelected {
        void onSelected(int month);
    }
}
