/*
 * Read-only detail screen for either a visitor record or a retention record, chosen by the "flag"
 * extra. getKeyData decides which kind is shown and loads the matching record, initView looks up
 * the rows and sets the visibility of the remark block and save button from that choice, and
 * initData fills the same ItemRecordView rows from whichever record is present. Both record types
 * expose the same field names, so the two branches of initData differ only in the source object.
 */
package com.obdafen.visitor_module.mvp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.commonlib.utils.CodeTransformUtils;
import com.obdafen.commonlib.utils.helper.DataTransferUtils;
import com.obdafen.visitor_module.ItemRecordView;
import com.obdafen.visitor_module.R;
import com.obdafen.visitor_module.bean.RetentionRecordVo;
import com.obdafen.visitor_module.bean.VisitorRecordVo;

public class NewVisitorInfoActivity extends BaseActivity {

    private TextView mTitleCenterTv;
    private ImageView mTitleBackIv;
    //留存原因和备注的父布局
    private ConstraintLayout mItemRemarkCl;
    //访客信息各项
    private ItemRecordView mViInfoName;
    private ItemRecordView mViInfoPhone;
    private ItemRecordView mViInfoIdType;
    private ItemRecordView mViInfoIdNum;
    private ItemRecordView mViInfoSocial;
    private ItemRecordView mViInfoStartTime;
    private ItemRecordView mViInfoEndTime;
    private ItemRecordView mViInfoEntry;
    private ItemRecordView mViInfoCount;
    private ItemRecordView mViInfoAddress;
    private ItemRecordView mViInfoMasterName;
    private ItemRecordView mViInfoRemark;
    private ItemRecordView mItemTest;
    private ItemRecordView mViInfoCarNo;

    //留存原因的EditText
    private ClearEditText mViContentEt;
    //内容count的TV
    private TextView mViContentCountTv;
    //内容的TV
    private TextView mRemarkTv;

    //内容的父布局
    private FrameLayout mViContentFl;
    private Button mViSaveBtn;

    /**
     * True only when the flag is "visitor"; initView and initData branch on it, so getKeyData must
     * set it before they run.
     */
    private boolean isVisitorInfo;

    /**
     * At most one of visitorData and retentionData is set, depending on the flag; the other stays
     * null.
     */
    private VisitorRecordVo.Records visitorData;
    private RetentionRecordVo.Records retentionData;


    @Override
    protected int getLayoutId() {
        return R.layout.visitor_activity_visitor_info;
    }

    /**
     * The flag picks which serializable extra is read, "visitorData" for "visitor" and
     * "retentionData" for "Retention"; the match is case-sensitive, so "retention" falls through.
     */
    @Override
    protected void getKeyData() {
        super.getKeyData();
        String flag = getIntent().getStringExtra("flag");
        // Any other or missing flag leaves isVisitorInfo false and both records null, so initData
        // takes the retention branch and returns before filling anything.
        if ("visitor".equals(flag)) {
            isVisitorInfo = true;
            visitorData = (VisitorRecordVo.Records) getIntent().getSerializableExtra("visitorData");
        } else if ("Retention".equals(flag)) {
            isVisitorInfo = false;
            retentionData = (RetentionRecordVo.Records) getIntent().getSerializableExtra("retentionData");
        }
    }


    @Override
    protected void initView() {
        mTitleBackIv = findView(R.id.title_back_iv);
        mTitleCenterTv = findView(R.id.title_name_tv);
        mViSaveBtn = findView(R.id.vi_info_save_btn);
        //访客信息各项
        mViInfoName = (ItemRecordView) findViewById(R.id.vi_info_name);
        mViInfoPhone =  (ItemRecordView) findViewById(R.id.vi_info_phone);
        mViInfoIdType =  (ItemRecordView) findViewById(R.id.vi_info_id_type);
        mViInfoIdNum =  (ItemRecordView) findViewById(R.id.vi_info_id_num);
        mViInfoSocial =  (ItemRecordView) findViewById(R.id.vi_info_social);
        mViInfoStartTime =  (ItemRecordView) findViewById(R.id.vi_info_start_time);
        mViInfoEndTime =  (ItemRecordView) findViewById(R.id.vi_info_end_time);
        mViInfoEntry =  (ItemRecordView) findViewById(R.id.vi_info_entry);
        mViInfoCount =  (ItemRecordView) findViewById(R.id.vi_info_count);
        mViInfoAddress =  (ItemRecordView) findViewById(R.id.vi_info_address);
        mViInfoMasterName =  (ItemRecordView) findViewById(R.id.vi_info_master_name);
        mViInfoRemark =  (ItemRecordView) findViewById(R.id.vi_info_remark);
        mViInfoCarNo = findViewById(R.id.vi_info_carNo);

        //留存原因需要编辑
        mViContentEt = (ClearEditText) findViewById(R.id.warning_remark_ev);
        //留存原因的wordcount显示
        mViContentCountTv = (TextView) findViewById(R.id.remark_text_count);
        //留存原因等需要动态更改的
        mViContentFl = (FrameLayout) findViewById(R.id.vi_content_fl);

        //留存原因和备注的父布局
        mItemRemarkCl = (ConstraintLayout) findViewById(R.id.item_remark_cl);

        mRemarkTv = (TextView) findViewById(R.id.warning_remark_tv);

        mTitleBackIv.setOnClickListener(view -> {
            finish();
        });

        // Both branches end with the remark block and save button GONE: in the retention branch
        // the later GONE calls override the VISIBLE ones just above them.
        if (isVisitorInfo) {  //访客详情
            mItemRemarkCl.setVisibility(View.GONE);
            mViSaveBtn.setVisibility(View.GONE);
        } else {  //访客留存详情
            //显示父布局
            mItemRemarkCl.setVisibility(View.VISIBLE);
            mViSaveBtn.setVisibility(View.VISIBLE);
            //隐藏备注的TV和EdiText父布局
            mItemRemarkCl.setVisibility(View.GONE);
            mViSaveBtn.setVisibility(View.GONE);
        }

        // The retention reason label and hint are set whatever the flag.
        mRemarkTv.setText(getStringById(R.string.visitor_retention_reason));
        //留存原因的内容edit
        mViContentEt.setHint(getStringById(R.string.visitor_please_input_retention_reason));

        //留存原因为mViContentEt控制字数显示
        mViContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole current text of the field rather than the changed range, so a
                // 12-character reason shows "12/50"; the 50 is display only, this watcher does not
                // cut the text.
                int length = mViContentEt.getText().toString().length();
                mViContentCountTv.setText(length + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
        if (isVisitorInfo) {
            // With no record the rows keep whatever the layout gives them.
            if (visitorData == null) {
                return;
            }
            mViInfoName.init(getStringById(R.string.visitor_info_name), visitorData.name);
            mViInfoPhone.init(getStringById(R.string.visitor_info_phone), visitorData.phone);
            // socialType is a code turned into display text by CodeTransformUtils, and cardType is
            // likewise turned into the entry way text by DataTransferUtils.getEntryInfo.
            mViInfoIdType.init(getStringById(R.string.visitor_info_card_type), CodeTransformUtils.getSocialString(visitorData.socialType));
            mViInfoIdNum.init(getStringById(R.string.visitor_info_card_no), visitorData.socialNumber);
            mViInfoSocial.init(getStringById(R.string.visitor_info_social_type), visitorData.socialIdentity);
            mViInfoStartTime.init(getStringById(R.string.visitor_info_time), visitorData.startTime);
            mViInfoEndTime.init(getStringById(R.string.visitor_info_leave_time), visitorData.endTime);
            mViInfoEntry.init(getStringById(R.string.visitor_info_inout_way), DataTransferUtils.getEntryInfo(visitorData.cardType));

            // A useCount of 0 means unlimited and shows the infinite label; otherwise the number
            // is joined to the visitor_ci suffix, so 3 becomes "3" followed by that suffix.
            mViInfoCount.init(getStringById(R.string.visitor_info_times),
                    visitorData.useCount == 0 ? getString(R.string.visitor_infinite_times)
                            : visitorData.useCount + getString(R.string.visitor_ci));
            mViInfoRemark.init(getStringById(R.string.visitor_info_remark), visitorData.visitorDesc);
            mViInfoCarNo.init(getStringById(R.string.visitor_info_car), visitorData.plateNumber);
        } else {
            // Mirrors the visitor branch field for field, reading from the retention record
            // instead.
            if (retentionData == null) {
                return;
            }
            mViInfoName.init(getStringById(R.string.visitor_info_name), retentionData.name);
            mViInfoPhone.init(getStringById(R.string.visitor_info_phone), retentionData.phone);
            mViInfoIdType.init(getStringById(R.string.visitor_info_card_type), CodeTransformUtils.getSocialString(retentionData.socialType));
            mViInfoIdNum.init(getStringById(R.string.visitor_info_card_no), retentionData.socialNumber);
            mViInfoSocial.init(getStringById(R.string.visitor_info_social_type), retentionData.socialIdentity);
            mViInfoStartTime.init(getStringById(R.string.visitor_info_time), retentionData.startTime);
            mViInfoEndTime.init(getStringById(R.string.visitor_info_leave_time), retentionData.endTime);
            mViInfoEntry.init(getStringById(R.string.visitor_info_inout_way), DataTransferUtils.getEntryInfo(retentionData.cardType));

            // Same rule as the visitor branch: 0 shows the infinite label, any other count is the
            // number plus the suffix.
            mViInfoCount.init(getStringById(R.string.visitor_info_times),
                    retentionData.useCount == 0 ? getString(R.string.visitor_infinite_times)
                            :  retentionData.useCount + getString(R.string.visitor_ci));
            mViInfoRemark.init(getStringById(R.string.visitor_info_remark), retentionData.visitorDesc);
            mViInfoCarNo.init(getStringById(R.string.visitor_info_car), retentionData.plateNumber);
        }
    }
}
