/*
 * Visit-record screen whose search label opens a popup with three search fields: name, ID card and
 * card number. Choosing one copies its text into the label and closes the popup. While the popup
 * is open, the activity window is dimmed to alpha 0.3 with FLAG_DIM_BEHIND. The popup's dismiss
 * listener puts alpha back to 1 and clears the flag, so each dismissal restores the window. The
 * popup's options report to this activity's onClick, so one handler dispatches both screen and
 * popup clicks by view id.
 */
package com.obdafen.visitor_module.mvp.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.BasePopWindow;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.visitor_module.R;

/**
 * 来访记录
 */
public class RosterRecordActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleName, viSearchTv;
    private ImageView titleBack;
    /**
     * These three layouts are assigned inside the popup's initView, not the activity's, and stay
     * null until BasePopWindow calls it.
     */
    private LinearLayout nameLayout;
    private LinearLayout cardNumLayout;
    private LinearLayout idLayout;


    private BasePopWindow.LayoutGravity popGravity;
    private BasePopWindow popWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.visitor_activity_roster_record;
    }

    @Override
    protected void initView() {
        super.initView();
        titleName = (TextView) findView(R.id.title_name_tv);
        titleBack = (ImageView) findView(R.id.title_back_iv);
        viSearchTv = (TextView) findView(R.id.vi_search_tv);
        viSearchTv.setOnClickListener(this);
        titleBack.setOnClickListener(this);

        titleName.setText(getStringById(R.string.visitor_record));

        // Popup width is 120dp converted to pixels, and its height wraps its content.
        popWindow = new BasePopWindow(RosterRecordActivity.this, R.layout.visitor_pop_search, DensityUtil.dp2px(120), ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView(View parent) {
                nameLayout = (LinearLayout) parent.findViewById(R.id.vi_searh_name_layout);
                cardNumLayout = (LinearLayout) parent.findViewById(R.id.vi_searh_cardNum_layout);
                idLayout = (LinearLayout) parent.findViewById(R.id.vi_searh_id_layout);
            }

            @Override
            protected void initEvent() {
                // Passing the activity as listener routes option taps into onClick below.
                nameLayout.setOnClickListener(RosterRecordActivity.this);
                cardNumLayout.setOnClickListener(RosterRecordActivity.this);
                idLayout.setOnClickListener(RosterRecordActivity.this);
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Undoing the dim in the dismiss listener, rather than after each dismiss() call,
                // covers every path that closes the popup.
                getPopupWindow().setOnDismissListener(() -> {
                    WindowManager.LayoutParams params = RosterRecordActivity.this.getWindow().getAttributes();
                    params.alpha = 1f;
                    RosterRecordActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    RosterRecordActivity.this.getWindow().setAttributes(params);
                });
            }
        };

        // popup gravity flags: align left, below the anchor
        popGravity = new BasePopWindow.LayoutGravity(129);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by id because views from the activity and from the popup share this handler.
        int id = v.getId();

        if (id == R.id.title_back_iv) {
            finish();
        } else if (id == R.id.vi_search_tv) {
            // The popup is shown under the label with no horizontal offset and 5dp down.
            popWindow.showBashOfAnchor(v, popGravity, 0, UIUtils.dp2px(5));
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Lowering the window alpha to 0.3 together with FLAG_DIM_BEHIND dims the screen
            // behind the popup; the dismiss listener reverses both.
            params.alpha = 0.3f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(params);
        } else if (id == R.id.vi_searh_name_layout) {
            // Each option sets the label text, then dismisses the popup, which also triggers the
            // window restore.
            viSearchTv.setText(getStringById(R.string.common_name));
            popWindow.getPopupWindow().dismiss();
        } else if (id == R.id.vi_searh_id_layout) {
            viSearchTv.setText(getStringById(R.string.common_id_card));
            popWindow.getPopupWindow().dismiss();
        } else if (id == R.id.vi_searh_cardNum_layout) {
            viSearchTv.setText(getStringById(R.string.common_card_no));
            popWindow.getPopupWindow().dismiss();
        }
    }

    /**
     * Left empty: this screen loads no records here.
     */
    @Override
    protected void initData() {

    }
}
