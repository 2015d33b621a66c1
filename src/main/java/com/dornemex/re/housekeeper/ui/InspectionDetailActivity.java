/*
 * Shows one inspection record read-only. The record arrives as a serializable extra through show,
 * the text views display its fields, and its photos appear in a four-column grid whose items open
 * a full-screen pager. The view fields are filled by InspectionDetailActivity_ViewBinding.
 * initData uses mAdapter, which initListener creates, so initListener must run first. Tapping the
 * fault type opens EquHitchTypeActivity preloaded with the record's current fault type.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.circle.view.ImagePagerActivity;
import com.dornemex.re.housekeeper.improve.common.adapter.FullyGridLayoutManager;
import com.dornemex.re.housekeeper.improve.common.adapter.PictureGridAdapter;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

import java.util.ArrayList;

public class InspectionDetailActivity extends BaseActivity {

    TextView mTvInspectionName;

    TextView mTvInspectionWay;

    TextView mTvInspectionRequirement;

    TextView mTvInspectionTime;

    TextView mTvInspectionActualTime;

    TextView mTvInspectionResult;

    TextView mTvInspectionBreakdown;

    TextView mTvInspectionRemark;

    TextView mLabelPiture;

    RecyclerView mRvFeedbackPic;

    /**
     * Entry point for callers; the "inspection" key must match the one initBundleData reads.
     */
    public static void show(Context context, InspectionProjectEntity entity) {
        Intent intent=new Intent(context,InspectionDetailActivity.class);
        intent.putExtra("inspection",entity);
        context.startActivity(intent);
    }

    private InspectionProjectEntity mInspectionTaskEntity;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_inspection_detail;
    }

    @Override
    protected void initBundleData() {
        Intent intent=getIntent();
        if(intent!=null){
            // Stays null when there is no intent or no such extra, and initData then leaves every
            // view unfilled.
            mInspectionTaskEntity= (InspectionProjectEntity) intent.getSerializableExtra("inspection");
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
    }


    private PictureGridAdapter mAdapter;

    @Override
    protected void initListener() {
        mAdapter = new PictureGridAdapter(this);
        mAdapter.setPicCount(-1);
        mRvFeedbackPic.setLayoutManager(new FullyGridLayoutManager(this, 4));
        mRvFeedbackPic.setAdapter(mAdapter);
        // With isShowDelete false the grid only displays photos and offers no removal.
        mAdapter.isShowDelete=false;
        // A click opens the pager over the adapter's full photo list, starting at the clicked
        // position.
        mAdapter.setItemClickListener((view, position) -> ImagePagerActivity.startImagePagerActivity(InspectionDetailActivity.this,mAdapter.getData(),
                position,null));
    }

    @Override
    protected void initData() {

        if (mInspectionTaskEntity != null) {
            setTitle(mInspectionTaskEntity.equName);
            mTvInspectionName.setText(mInspectionTaskEntity.checkName);
            mTvInspectionWay.setText(mInspectionTaskEntity.methods);
            mTvInspectionRequirement.setText(mInspectionTaskEntity.requirements);
            mTvInspectionTime.setText(mInspectionTaskEntity.planDateTime);
            mTvInspectionActualTime.setText(mInspectionTaskEntity.performDate);
            // Only a status of exactly "1" shows as normal; any other value, including an empty
            // one, shows as abnormal.
            mTvInspectionResult.setText(mInspectionTaskEntity.status.equals("1") ? "正常" : "异常");
            mTvInspectionRemark.setText(mInspectionTaskEntity.description);
            // An empty fault-type name shows a placeholder hint instead.
            mTvInspectionBreakdown.setText(TextUtils.isEmpty(mInspectionTaskEntity.equipHitchTypeName)
                    ? getString(R.string.equ_hitch_type_is_empty_hint) : mInspectionTaskEntity.equipHitchTypeName);

            mTvInspectionBreakdown.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(this, EquHitchTypeActivity.class);

                // The record's current fault-type id and name are packed under
                // "EquHitchTypeEntity" so the picker opens with them.
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity hitchType = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
                hitchType.id = mInspectionTaskEntity.equipHitchTypeID;
                hitchType.name = mInspectionTaskEntity.equipHitchTypeName;
                intent.putExtra("EquHitchTypeEntity", hitchType);
                startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY);
            });

            String urlList = mInspectionTaskEntity.urlList;
            // Server URLs in urlList take priority; the local imgPathList paths are used only when
            // urlList is empty.
            ArrayList<String> urlArray=SdcardBitmapUtil.getPathList(TextUtils.isEmpty(urlList) ? mInspectionTaskEntity
                    .imgPathList : urlList);
            // With no photos, both the label and the grid are hidden.
            if(!ListUtils.isEmpty(urlArray)){
                mLabelPiture.setVisibility(View.VISIBLE);
                mAdapter.addNewData(urlArray);
            }else{
                mLabelPiture.setVisibility(View.GONE);
                mRvFeedbackPic.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }
}
