/*
 * Shows one roster entry received through the intent and lets the user pick a new roster list type
 * from an action sheet, with a title action that opens RosterRecordActivity. initView reads the
 * entry and binds the views, initData creates the VisitorPresenterImpl and the yellow, gray and
 * black labels, and onClick routes taps on the four clickable views. The choice made in the sheet
 * is kept only as text in selectViType; the save button calls postRosterChange on the presenter
 * with no arguments, and the presenter is released in onDestroy.
 */
package com.obdafen.visitor_module.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.utils.InputSoftUtils;
import com.obdafen.visitor_module.R;
import com.obdafen.visitor_module.bean.RosterList;
import com.obdafen.visitor_module.mvp.presenter.IVisitorPresenter;
import com.obdafen.visitor_module.mvp.presenter.VisitorPresenterImpl;
import com.obdafen.visitor_module.mvp.view.IVisitorView;

public class ChangeRosterActivity extends BaseActivity implements View.OnClickListener, IVisitorView.IPostChangeRosterType {

    private ImageView titleBack;
    private TextView titleName;
    private TextView titleRight;
    private TextView selectViType;
    private Button saveBtn;
    private TextView voName;
    private TextView voIDNum;
    private TextView voIDType;
    /**
     * Entry being edited; the caller must put it in the extras under "vo", and its name,
     * certificate number and certificate type fill the three read-only fields.
     */
    private RosterList.RosterListVo dataVo;
    /**
     * Sheet labels in display order: index 0 yellow, 1 gray, 2 black.
     */
    private String[] listData;
    private AlertView mAlertView;
    private IVisitorPresenter iVisitorPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.visitor_activity_change_roster;
    }

    @Override
    protected void initView() {
        super.initView();
        dataVo = (RosterList.RosterListVo) getIntent().getExtras().getSerializable("vo");
        voName = findView(R.id.vi_change_viname_tv);
        voIDNum = findView(R.id.vi_change_ID_tv);
        voIDType = findView(R.id.id_type_tv);
        titleName = findView(R.id.title_name_tv);
        titleBack = findView(R.id.title_back_iv);
        titleRight = findView(R.id.title_right_tv);
        selectViType = findView(R.id.roster_type_tv);
        saveBtn = findView(R.id.vi_save_btn);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(getStringById(R.string.visitor_record));
        titleName.setText(getStringById(R.string.visitor_modify_list));
        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        selectViType.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        voName.setText(dataVo.name);
        voIDNum.setText(dataVo.cetificateNo);
        // certificateType is substituted into the vi_id_type resource by String.format before it
        // is shown.
        voIDType.setText(String.format(getResources().getString(R.string.vi_id_type),dataVo.certificateType));

    }

    @Override
    protected void initData() {
        iVisitorPresenter = new VisitorPresenterImpl(this);
        listData = new String[]{getStringById(R.string.common_list_yellow), getStringById(R.string.common_list_gray), getStringById(R.string.common_list_black)};
    }

    @Override
    public void onClick(View view) {
        if (view == titleBack) {
            finish();
        } else if (view == titleRight) {
            Intent intent = new Intent(ChangeRosterActivity.this, RosterRecordActivity.class);
            startActivity(intent);
        } else if (view == selectViType) {
            showDialog(listData, selectViType);
        } else if (view == saveBtn) {
            //save 接口
            iVisitorPresenter.postRosterChange();
        }
    }


    /**
     * 名单类型选择弹框
     */
    private void showDialog(String[] strings, TextView view) {
        InputSoftUtils.hideKeyboard(getWindow().getDecorView());
        mAlertView = new AlertView(null, null,
                getStringById(R.string.common_cancel),
                null,
                strings, this,
                AlertView.Style.ActionSheet, (o, i) -> {
            // Any index other than -1 indexes strings, so tapping the second row (i = 1) writes
            // the gray label and switches to the normal text color; the sheet is dismissed either
            // way.
            if (i != -1) {
                view.setText(strings[i]);
                view.setTextColor(getResources().getColor(R.color.base_text_color));
            }
            mAlertView.dismiss();
        }).setContentLayoutHeight(DensityUtil.dp2px(400));
        mAlertView.setCancelable(true);
        mAlertView.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initData has created the presenter.
        if (iVisitorPresenter != null) {
            iVisitorPresenter.onDestroy();
        }
    }

    @Override
    public void postChangeRosterTypeSuccess() {

    }

    @Override
    public void postChangeRosterTypeFailed(String msg) {

    }
}
