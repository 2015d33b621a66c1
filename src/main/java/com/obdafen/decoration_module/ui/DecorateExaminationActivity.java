/*
 * Shows one decoration registration for approval and, when allowed, submits the approval result.
 * The DecorationListVo.Records in the "curDecor" extra fills labelled rows, the content and remark
 * texts, and two three-column grids of pictures and attachments; its id is kept for the later
 * request. The approval area stays hidden unless two conditions hold: the stored permissions
 * include dm_ua_approval under DecorateManage and dm_unApproval, and the "type" extra is 1. A
 * radio group sets the pass flag. The submit button posts the flag, the id and the typed opinion,
 * then posts list events through DecorateEventHelp and closes the screen. initData and setListener
 * use the views and adapters created in initView, so that call must come first.
 */
package com.obdafen.decoration_module.ui;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.bean.vo.DecorationListVo;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.event.DecorateEventHelp;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.mvp.ui.ImageMultipleDisplayActivity;
import com.obdafen.commonlib.utils.EmojiInputFilter;
import com.obdafen.commonlib.utils.LengthFilter;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.decoration_module.NetWorkWrapper;
import com.obdafen.decoration_module.R;
import com.obdafen.decoration_module.adapter.DecorateImgAdapter;
import com.obdafen.decoration_module.adapter.DecorateTextAdapter;
import com.obdafen.decoration_module.custonview.DecorateExaminationView;

import java.util.Iterator;

/**
 * Only submit-button clicks come through the View.OnClickListener; the radio group and both grids
 * get their own listeners in setListener.
 */
public class DecorateExaminationActivity extends BaseMultipleActivity implements View.OnClickListener {

    /**
     * Holds the approval area. It is hidden at the start of initData and shown only with the
     * approval permission and type 1.
     */
    private LinearLayout mBottomLayout;
    /**
     * A placeholder text shown when the registration has no pictures.
     */
    private TextView mPicNullTv;

    @Override
    protected int getLayoutId() {
        return R.layout.decorate_activity_examination_layout;
    }

    @Override
    protected void initTitle() {
        setTitle("装修信息审批");
    }

    @Override
    protected void initView() {
        // Every view later filled by initData or read by onClick is looked up here; without this
        // step those methods would work on null fields.
        mTextViewZxnr = findViewById(R.id.decorate_examination_zxnr);
        mTextViewBz = findViewById(R.id.decorate_examination_bz);
        mDecorateExaminationBh = findViewById(R.id.decorate_examination_bh);
        mDecorateExaminationLx = findViewById(R.id.decorate_examination_lx);
        mDecorateExaminationDw = findViewById(R.id.decorate_examination_dw);
        mDecorateExaminationHm = findViewById(R.id.decorate_examination_hm);
        mDecorateExaminationDj = findViewById(R.id.decorate_examination_dj);
        mDecorateExaminationFzr = findViewById(R.id.decorate_examination_fzr);
        mDecorateExaminationTel1 = findViewById(R.id.decorate_examination_tel1);
        mDecorateExaminationZxFzr = findViewById(R.id.decorate_examination_zx_fzr);
        mDecorateExaminationFzrTel2 = findViewById(R.id.decorate_examination_fzr_tel2);
        mDecorateExaminationJbr = findViewById(R.id.decorate_examination_jbr);
        mDecorateExaminationJcrs = findViewById(R.id.decorate_examination_jcrs);
        mDecorateExaminationTime = findViewById(R.id.decorate_examination_time);
        mDecorateExaminationEndTime = findViewById(R.id.decorate_examination_end_time);
        mDecorateExaminationSp = findViewById(R.id.decorate_examination_sp);
        mDecorateExaminationSpButton1 = findViewById(R.id.decorate_examination_sp_button1);
        mDecorateExaminationSpButton2 = findViewById(R.id.decorate_examination_sp_button2);
        mDecorateExaminationSpEdit = findViewById(R.id.decorate_examination_sp_edit);
        mDecorateExaminationSpButton = findViewById(R.id.decorate_examination_sp_button);
        mRadioGroup = findViewById(R.id.decorate_examination_sp_radiogroup);
        // Both grids use a three-column GridLayoutManager: pictures go in mImageRecycle,
        // attachments in mFjRecycle.
        mImageRecycle = (RecyclerView) findViewById(R.id.decorate_examination_recycle);
        mFjRecycle = (RecyclerView) findViewById(R.id.decorate_examination_fj_recycle);
        mBottomLayout = findViewById(R.id.decorate_examination_layout);
        mPicNullTv = findView(R.id.decorate_pic_tv);
        mBottomBtnLl = (LinearLayout) findView(R.id.decorate_examination_btn_ll);

        // Only the submit button is wired here, and its click is routed to onClick.
        mDecorateExaminationSpButton.setOnClickListener(this);
        mImageRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        mFjRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        mDecorateImgAdapter = new DecorateImgAdapter();
        mDecorateTextAdapter = new DecorateTextAdapter();
        mImageRecycle.setAdapter(mDecorateImgAdapter);
        mFjRecycle.setAdapter(mDecorateTextAdapter);
    }

    @Override
    protected void initData() {
        // If the extra is missing, every row keeps its layout default and mId stays 0, which is
        // still the id sent on submit.
        DecorationListVo.Records curDecor = (DecorationListVo.Records) getIntent().getSerializableExtra("curDecor");
        // A missing extra gives 0, which keeps the approval area hidden.
        mType = getIntent().getIntExtra("type",0);
        // Hidden first, so the permission loop below can only switch it on.
        mBottomLayout.setVisibility(View.GONE);
        //控制未审批的审批按钮显示权限
        roleModulePermissionVo = DaoManager.queryData(RoleModulePermissionVo.class);
        Iterator<RoleModulePermissionVo.Item> iterator = roleModulePermissionVo.getList().iterator();
        while (iterator.hasNext()){
            RoleModulePermissionVo.Item vo = iterator.next();
            String className = vo.getClassName();
            if ("DecorateManage".equals(className)){
                Iterator<RoleModulePermissionVo.Item> itor = vo.getChilds().iterator();
                while (itor.hasNext()){
                    RoleModulePermissionVo.Item itor_vo = itor.next();
                    String item_className = itor_vo.getClassName();
                    if ("dm_unApproval".equals(item_className)){
                        Iterator<RoleModulePermissionVo.Item> record_itor = itor_vo.getChilds().iterator();
                        while (record_itor.hasNext()){
                            RoleModulePermissionVo.Item record_vo = record_itor.next();
                            if ("dm_ua_approval".equals(record_vo.getClassName())){
                                if (mType == 1) { //从待审批跳过来的才显示审批
                                    mBottomLayout.setVisibility(View.VISIBLE);
                                    mBottomBtnLl.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
                // Only the first DecorateManage entry is examined.
                break;
            }
        }

        if (curDecor != null) {
            mRoomID = curDecor.roomID;
            mId = curDecor.id;
            mDecorateExaminationBh.setRightText(curDecor.renovationLicenseNO);//编号
            // Type 1 reads as enterprise decoration; every other value, including 0, reads as self
            // decoration.
            mDecorateExaminationLx.setRightText(curDecor.renovationType == 1 ? "企业装修" : "自行装修");//类型
            mDecorateExaminationDw.setRightText(curDecor.renovationUnity);//单位
            mDecorateExaminationHm.setRightText(curDecor.licenseNO);//证件号码
            //装修登记详情中的装修等级
            switch (curDecor.qualityLevel) {
                case 1:
                    mDecorateExaminationDj.setRightText("1级");
                    break;
                case 2:
                    mDecorateExaminationDj.setRightText("2级");
                    break;
                case 3:
                    mDecorateExaminationDj.setRightText("3级");
                    break;
            }
            mDecorateExaminationFzr.setRightText(curDecor.unitHead);//单位负责人
            mDecorateExaminationTel1.setRightText(curDecor.unitHeadPhoneNO);//单位负责人电话
            mDecorateExaminationZxFzr.setRightText(curDecor.renovationHeadName);//装修负责人
            mDecorateExaminationFzrTel2.setRightText(curDecor.renovationHeadPhoneNO);//装修负责人电话
            mDecorateExaminationJbr.setRightText(curDecor.personInCharge);//经办人
            // Concatenation turns the numeric count into text.
            mDecorateExaminationJcrs.setRightText(curDecor.personCount + "");//进场人数
            mDecorateExaminationTime.setRightText(curDecor.startTime);//进场时间
            mDecorateExaminationEndTime.setRightText(curDecor.expectEndTime);//预计结束时间
            mTextViewZxnr.setText(curDecor.renovationContent);//装修内容
            // An empty remark shows the common_null string instead of a blank.
            mTextViewBz.setText(StringUtils.isEmpty(curDecor.remark) ? getString(R.string.common_null) : curDecor.remark);//备注

            // A null list and an empty list both show the placeholder; the adapter still receives
            // the list as-is on the next lines.
            if (curDecor.getPictures() == null || curDecor.getPictures().size() == 0) {
                mPicNullTv.setVisibility(View.VISIBLE);
            } else {
                mPicNullTv.setVisibility(View.GONE);
            }

            mDecorateImgAdapter.setNewData(curDecor.getPictures());//图片

            // Attachment items are read back as strings in the click handler set in setListener.
            mDecorateTextAdapter.setNewData(curDecor.getAttachments());//附件
        }
    }

    @Override
    protected void setListener() {
        // The opinion text passes through EmojiInputFilter and then LengthFilter(100), in that
        // array order.
        mDecorateExaminationSpEdit.setFilters(new InputFilter[]{new EmojiInputFilter(), new LengthFilter(100)});
        // Only the two radio ids change the flag. mIsPass starts at 1, so submitting without
        // touching the group sends a pass.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.decorate_examination_sp_button1) {
                mIsPass = 1;
            } else if (checkedId == R.id.decorate_examination_sp_button2) {
                mIsPass = 0;
            }
        });
        mDecorateImgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picture items are strings. The tapped one is sent as "send_intent_key02", with 1
                // as "send_intent_key01", to the multiple-image viewer.
                String picUrl = (String) adapter.getData().get(position);
                Intent intent = new Intent(DecorateExaminationActivity.this, ImageMultipleDisplayActivity.class);
                intent.putExtra("send_intent_key01", 1);
                intent.putExtra("send_intent_key02", picUrl);
                startActivity(intent);
            }
        });
        mDecorateTextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping an attachment only writes the item's string to the log; no screen opens.
                String url = (String) adapter.getData().get(position);
                LoggerUtils.d(url);
            }
        });
    }

    private RoleModulePermissionVo roleModulePermissionVo;
    private DecorateTextAdapter mDecorateTextAdapter;
    private EditText mDecorateExaminationSpEdit;
    private RadioButton mDecorateExaminationSpButton1;
    private RadioButton mDecorateExaminationSpButton2;
    private Button mDecorateExaminationSpButton;
    private RadioGroup mRadioGroup;
    private DecorateImgAdapter mDecorateImgAdapter;
    private RecyclerView mImageRecycle;
    private RecyclerView mFjRecycle;
    private TextView mTextViewZxnr;
    private TextView mTextViewBz;
    private DecorateExaminationView mDecorateExaminationBh;
    private DecorateExaminationView mDecorateExaminationLx;
    private DecorateExaminationView mDecorateExaminationDw;
    private DecorateExaminationView mDecorateExaminationHm;
    private DecorateExaminationView mDecorateExaminationDj;
    private DecorateExaminationView mDecorateExaminationFzr;
    private DecorateExaminationView mDecorateExaminationTel1;
    private DecorateExaminationView mDecorateExaminationZxFzr;
    private DecorateExaminationView mDecorateExaminationFzrTel2;
    private DecorateExaminationView mDecorateExaminationJbr;
    private DecorateExaminationView mDecorateExaminationJcrs;
    private DecorateExaminationView mDecorateExaminationTime;//进场时间
    private DecorateExaminationView mDecorateExaminationEndTime;
    private TextView mDecorateExaminationSp;
    private String mRoomID;
    /**
     * The decoration id copied from curDecor. It is sent as text on submit, and is 0 if no record
     * arrived.
     */
    private int mId;
    /* 装修审批是否通过的标志：1 通过，0 不通过 */
    private int mIsPass = 1;
    private int mType;//审批来源 1:待审批

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.decorate_examination_sp_button) {//提交按钮
            // The progress dialog is dismissed first in both callbacks.
            showProgressDialog("上传中");
            // Sends the pass flag, the id converted with String.valueOf, and the opinion text,
            // which may be empty.
            NetWorkWrapper.PostExamineRetentionRecord(mIsPass,
                    String.valueOf(mId),
                    mDecorateExaminationSpEdit.getText().toString(),new HttpHandler<Object>() {
                        @Override
                        public void onSuccess(ServerTip tip, Object object) {
                            dismissDialog();
                            // Event 5 is posted on every success, then 6 for a rejection or 1 for
                            // a pass, so listeners receive two events per approval.
                            DecorateEventHelp.postDecorateList(5);
                            if (mIsPass==0){ //审批不通过
                                DecorateEventHelp.postDecorateList(6);
                            }else {
                                DecorateEventHelp.postDecorateList(1);
                            }
                            // The screen closes only on success; on failure the form stays filled
                            // so the user can submit again.
                            finish();
                        }

                        @Override
                        public void onFailure(ServerTip tip) {
                            // The base handler runs first, then the dialog closes and the server
                            // message is shown.
                            super.onFailure(tip);
                            dismissDialog();
                            ToastUtil.show(tip.message);
                        }
                    });
        }
    }

    private LinearLayout mBottomBtnLl; //底部提交审批按钮的父布局
}
