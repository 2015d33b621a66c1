/*
 * Collects a roster type, a name, a document type and number, and a reason, checks them, and
 * submits them through RosterManagerPresenterImpl, which reports back through the
 * IRosterManagerView callbacks. Sheet choices are kept as indexes into the rosterType and cardType
 * label arrays, and those indexes decide both what is validated and what is sent. When the
 * presenter reports a successful insert, the screen logs an analytics event, posts a
 * RoasterCreateEventBus, returns the roster type index as its result and closes. A failed insert
 * only shows the error, and the name lookup fills the number field with the first match it
 * returns.
 */
package com.obdafen.visitor_module.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.bean.eventbus.RoasterCreateEventBus;
import com.obdafen.commonlib.bean.vo.NumVo;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.customview.AlertView.OnItemClickListener;
import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.IdCardUtils;
import com.obdafen.commonlib.utils.InputSoftUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.visitor_module.R;
import com.obdafen.visitor_module.R2;
import com.obdafen.visitor_module.bean.RosterList;
import com.obdafen.visitor_module.mvp.presenter.IRosterManagerPresenter;
import com.obdafen.visitor_module.mvp.presenter.RosterManagerPresenterImpl;
import com.obdafen.visitor_module.mvp.view.IRosterManagerView;

import java.util.List;

/**
 * Form for adding a roster entry. Views are bound through ButterKnife with R2 ids, and leaving
 * the name field asks the presenter for a matching ID number.
 */
public class RosterCreateActivity extends BaseActivity implements IRosterManagerView, View.OnFocusChangeListener {

    @BindView(R2.id.title_name_tv)
    TextView mTitleNameTv;
    @BindView(R2.id.title_info_iv)
    ImageView mTitleInfoIv;
    @BindView(R2.id.roster_type_tv)
    TextView mRosterTypeTv;
    @BindView(R2.id.ro_name_et)
    ClearEditText mRoNameEt;
    @BindView(R2.id.ro_num_et)
    ClearEditText mRoNumEt;
    @BindView(R2.id.ro_content_et)
    ClearEditText mRoContentEt;
    @BindView(R2.id.ro_cancel_tv)
    Button mRoCancelTv;
    @BindView(R2.id.ro_insert_tv)
    Button mRoInsertTv;
    @BindView(R2.id.ro_content_count_tv)
    TextView mRoContentCountTv;
    @BindView(R2.id.tv_select_identity)
    TextView mTvSelectIdentity;

    private String[] cardType;
    private String[] rosterType;
    private AlertView alertView;
    /**
     * -1 means no roster type chosen yet; confirmValid rejects the insert while it stays -1, which
     * also keeps rosterType[rosterTypeIndex] from being read out of range.
     */
    private int rosterTypeIndex = -1;
    /**
     * Defaults to 0, the ID card entry, so a user who never opens the document sheet is validated
     * as ID card and submitted with cardType[0].
     */
    private int cardTypeIndex;
    private IRosterManagerPresenter iRosterManagerPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.visitor_activity_roster_create;
    }

    @Override
    public void initView() {
        cardType = new String[]{
                getStringById(R.string.common_id_card),
                getStringById(R.string.visitor_passport),
                getStringById(R.string.visitor_military_card),
                getStringById(R.string.visitor_student_id_card),
        };
        // Order matters: the index stored from this array is returned to the caller, so black is
        // 0, gray 1 and yellow 2.
        rosterType = new String[]{
                getStringById(R.string.common_list_black),
                getStringById(R.string.common_list_gray),
                getStringById(R.string.common_list_yellow),
        };
        mTitleNameTv.setText(getStringById(R.string.visitor_new_add_list));
        mRoNameEt.setOnFocusChangeListener(this);

        mRoContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the full text length against 30, so 7 characters give "7/30".
                mRoContentCountTv.setText(mRoContentEt.getText().toString().length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The presenter holds this activity as its view for the insert and lookup callbacks.
        iRosterManagerPresenter = new RosterManagerPresenterImpl(this);
    }

    @OnClick({R2.id.title_back_iv, R2.id.roster_type_tv, R2.id.tv_select_identity, R2.id.ro_cancel_tv, R2.id.ro_insert_tv})
    public void onViewClicked(View view) {
        // The annotation lists R2 ids, but the comparison here uses R ids, which are the runtime
        // ids of the same views.
        int id = view.getId();
        if (id == R.id.title_back_iv) {
            finish();
        } else if (id == R.id.roster_type_tv) {
            displayDialog(rosterType, 0);
        } else if (id == R.id.tv_select_identity) {
            displayDialog(cardType, 1);
        } else if (id == R.id.ro_cancel_tv) {
            finish();
        } else if (id == R.id.ro_insert_tv) {
            if (confirmValid()) {
                // Only reached after confirmValid passed, so rosterTypeIndex is a valid index
                // here.
                iRosterManagerPresenter.insertRoster(rosterType[rosterTypeIndex],
                        mRoNameEt.getText().toString(),
                        "",
                        cardType[cardTypeIndex],
                        mRoNumEt.getText().toString(),
                        mRoContentEt.getText().toString());
            }
        }
    }

    /**
     * 弹框
     *
     * @param type 0:选择名单类型 1：选择证件类型
     */
    private void displayDialog(String[] args, int type) {
        InputSoftUtils.hideKeyboard(getWindow().getDecorView());
        alertView = new AlertView(null, null,
                getStringById(R.string.common_cancel),
                null,
                args, this,
                AlertView.Style.ActionSheet,
                new OnItemClickListener() {
                    @Override
                    public void onItemClicks(Object o, int i) {
                        // A choice updates the label and the index for the sheet named by type;
                        // only the -1 case calls dismiss here.
                        if (i != -1) {
                            if (type == 0) {
                                mRosterTypeTv.setText(args[i]);
                                rosterTypeIndex = i;
                            } else {
                                mTvSelectIdentity.setText(args[i]);
                                cardTypeIndex = i;
                            }
                        } else if (alertView != null) {
                            alertView.dismiss();
                        }
                    }
                });
        alertView.setCancelable(true);
        alertView.show();

    }

    private boolean confirmValid() {
        // Checks run in order and stop at the first failure, so only one toast shows: roster type,
        // then name, then number, then the ID card check.
        if (rosterTypeIndex == -1) {
            ToastUtil.show(this, getStringById(R.string.visitor_select_list_type));
            return false;
        }
        if (StringUtils.isEmpty(mRoNameEt.getText().toString())) {
            ToastUtil.show(this, getStringById(R.string.visitor_input_name));
            return false;
        }
        if (StringUtils.isEmpty(mRoNumEt.getText().toString())) {
            ToastUtil.show(this, getStringById(R.string.visitor_input_id_no));
            return false;
        }
        // Only index 0 (ID card) gets format validation, on the trimmed number; passport, military
        // and student cards pass with any non-empty number.
        if (cardTypeIndex == 0) { //选择类型是身份证  就需要验证输入的证件号码是否正确
            if (!IdCardUtils.validateCard(mRoNumEt.getText().toString().trim())) { //验证身份证号码
                ToastUtil.show(this, getStringById(R.string.visitor_please_input_correct_id));
                return false;
            }
        }

        return true;
    }

    @Override
    public void deleteRosterSuccess() {
    }

    @Override
    public void deleteRosterFailed(String errorMsg) {

    }

    @Override
    public void insertRosterSuccess() {
        // 添加成功
        MobclickAgent.onEvent(this, "c_visitor_add_submit");
        ToastUtil.show(getStringById(R.string.visitor_add_succ));
        // rosterTypeIndex is still the submitted choice here, so the event and the result carry
        // the same type; picking gray sends the gray label and result extra 1.
        EventBusUtils.post(new RoasterCreateEventBus(true, rosterType[rosterTypeIndex]));
        setResult(Activity.RESULT_OK, new Intent().putExtra("send_intent_key01", rosterTypeIndex));
        finish();
    }

    @Override
    public void insertRosterFailed(String errorMsg) {
        ToastUtil.show(this, errorMsg);
    }

    @Override
    public void getRosterByTypeSuccess(RosterList rosterListBean) {

    }

    @Override
    public void getRosterByTypeFailed(String errorMsg) {

    }

    @Override
    public void getNumByNameSuccess(NumVo numVo) {
        // Only the first row is used; it overwrites whatever the user typed in the number field
        // and makes the field visible. A null result or empty list leaves the field as it is.
        if (numVo != null) {
            List<String> rows = numVo.rows;
            if (rows != null && rows.size() > 0) {
                mRoNumEt.setVisibility(View.VISIBLE);
                mRoNumEt.setText(rows.get(0));
            }
        }
    }

    @Override
    public void getNumByNameFailed(String errorMsg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initView created the presenter.
        if (iRosterManagerPresenter != null) {
            iRosterManagerPresenter.onDestroy();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The lookup fires on losing focus and uses whatever name is in the field then, which may
        // be empty.
        if (!hasFocus) { //输入框失去焦点
            //根据姓名查询证件号
            iRosterManagerPresenter.getNumByName(mRoNameEt.getText().toString().trim());
        }
    }

}
