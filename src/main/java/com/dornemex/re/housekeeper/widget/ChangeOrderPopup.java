/*
 * Offers a slide-up menu with three repair categories and a cancel entry, built on BasePopupWindow
 * with a blurred background. The constructor finds the four views inside the content returned by
 * onCreateContentView and routes their clicks to onClick. A category click notifies the listener,
 * if one is set, and then closes the popup at once without animation. Cancel closes the popup with
 * the slide-down animation.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.ViewUtil;

import razerdp.basepopup.BasePopupWindow;

public class ChangeOrderPopup extends BasePopupWindow implements View.OnClickListener {

    private View tvRepairDevice;

    private View tvRepairRoom;

    private View tvRepairPublic;

    private View cancel;

    /**
     * May stay null. Category clicks then only close the popup.
     */
    private OnSelectMenuClickListener listener;

    public ChangeOrderPopup(Activity context) {
        super(context);
        tvRepairDevice = findViewById(R.id.tvRepairDevice);
        tvRepairRoom = findViewById(R.id.tvRepairRoom);
        tvRepairPublic = findViewById(R.id.tvRepairPublic);
        cancel = findViewById(R.id.cancel);

        ViewUtil.setViewsClickListener(this, tvRepairDevice, tvRepairRoom, tvRepairPublic, cancel);
        setBlurBackgroundEnable(true);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides the popup in from an offset of 1f to its resting position over 500 ms; the
        // dismiss animation runs the same path in reverse.
        return getTranslateVerticalAnimation(1f, 0,
                500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1f,
                500);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_change_order);

    }

    public OnSelectMenuClickListener getOnSelectMenuClickListener() {
        return listener;
    }

    /**
     * Returns this, so the setter can be chained straight after the constructor.
     */
    public ChangeOrderPopup setOnSelectMenuClickListener(OnSelectMenuClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvRepairDevice) {
            if (listener != null) {
                // The callback runs before the dismiss below, so the listener acts while the popup
                // is still showing.
                listener.onSelectRepairDevice();
            }
            dismissWithOutAnimate();
        } else if (id == R.id.tvRepairRoom) {
            if (listener != null) {
                listener.onSelectRepairRoom();
            }
            dismissWithOutAnimate();
        } else if (id == R.id.tvRepairPublic) {
            if (listener != null) {
                listener.onSelectRepairPublic();
            }
            dismissWithOutAnimate();
        } else if (id == R.id.cancel) {
            dismiss();

        }
    }

    /**
     * 事件回调
     */
    public interface OnSelectMenuClickListener {

        void onSelectRepairDevice();

        void onSelectRepairRoom();

        void onSelectRepairPublic();

    }

}
