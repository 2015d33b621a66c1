/*
 * Builds a read-only detail page for one inspection project: it inflates a layout, fills its
 * fields from the given entity and adds the layout to itself at full width and height. The
 * constructors store the activity, flow and position before calling init, because rendering reads
 * the activity and position. Status "0" or "1", together with isMai and level, decides which
 * status, repair, maintenance-number, fault-type and handler views show. The edit button opens the
 * entry screen only while no maintenance number is set. Images and check parameters get their own
 * adapters, and their sections are hidden when there is nothing to show.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.EquHitchTypeDao;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InsCheckParamsEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.ui.InspectionProjectEntryActivity;
import com.dornemex.re.housekeeper.ui.InspectionProjectTabActivity;
import com.dornemex.re.housekeeper.ui.adapter.CheckParamsAdapter;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.utils.ListViewUtils;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.List;

/**
 * <p/>
 *  显示项目详情示例
 */
public class InspectionProjectShowTabView extends LinearLayout {

    private LinearLayout mLayout;

    /**
     * Used to inflate the layout, read strings and login values and start the edit screen; its
     * concrete type also decides whether the index counter is shown.
     */
    private AppCompatActivity mActivity;
    /**
     * ViewFlow
     */
    private ViewFlow mViewFlow;
    //处理状态下，显示处理人
    private View mLLHandlerView;
    //位置
    private int mPosition;


    public InspectionProjectShowTabView(AppCompatActivity appCompatActivity, ViewFlow viewFlow,
                                        InspectionProjectEntity inspectionProjectEntity, int position) {
        super(appCompatActivity);
        this.mActivity = appCompatActivity;
        this.mViewFlow = viewFlow;
        this.mPosition = position;
        init(inspectionProjectEntity);
    }

    /**
     * This constructor leaves mPosition at 0, so inside the tab activity the index reads 1.
     */
    public InspectionProjectShowTabView(AppCompatActivity activity, AttributeSet attributeSet,
                                        ViewFlow viewFlow, InspectionProjectEntity inspectionProjectEntity) {
        super(activity, attributeSet);
        this.mActivity = activity;
        this.mViewFlow = viewFlow;
        init(inspectionProjectEntity);
    }

    private void init(InspectionProjectEntity inspectionProjectEntity) {
        // Inflated with no parent, so the root's XML layout params are not applied; full-size
        // params are passed to addView instead.
        mLayout = (LinearLayout) mActivity.getLayoutInflater()
                .inflate(R.layout.activity_inspection_project_show_v2, null);
        mLLHandlerView = mLayout.findViewById(R.id.ll_handler);
        // The handler view is looked up before rendering because renderData makes it visible for
        // an abnormal item that needs repair.
        initWindow(inspectionProjectEntity);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(mLayout, params);
    }

    private void initWindow(InspectionProjectEntity projectEntity) {

        renderData(projectEntity);

    }

    /**
     * 渲染数据
     */
    private void renderData(final InspectionProjectEntity projectEntity) {
        ((TextView) mLayout.findViewById(R.id.tv_plan_date_time)).setText(projectEntity
                .planDateTime);
        ((TextView) mLayout.findViewById(R.id.tv_perform_date_time)).setText(projectEntity
                .performDate);

        TextView tvSize = mLayout.findViewById(R.id.tv_size);
        TextView tvIndex = mLayout.findViewById(R.id.tv_index);

        //如果是计划执行页面，才显示其序号
        if (mActivity instanceof InspectionProjectTabActivity) {
            // The position is zero-based and shown one-based, e.g. position 0 shows "1"; outside
            // the tab activity both views keep their layout text.
            tvSize.setText(String.valueOf(((InspectionProjectTabActivity) mActivity).getmSize()));
            tvIndex.setText(String.valueOf(mPosition + 1));
        }

        View ivstu6 = mLayout.findViewById(R.id.iv_stu6);
        // Status "0" or "1" shows the iv_stu6 marker; any other status removes it from the layout.
        if (projectEntity.status.equals("0") || projectEntity.status.equals("1")) {
            ivstu6.setVisibility(VISIBLE);
        } else {
            ivstu6.setVisibility(GONE);
        }
        TextView checkName = ((TextView) mLayout.findViewById(R.id.tv_check_name));
        TextView status = ((TextView) mLayout.findViewById(R.id.tv_status));
        TextView isRepair = ((TextView) mLayout.findViewById(R.id.tv_is_repair));
        TextView maiNumber = ((TextView) mLayout.findViewById(R.id.tv_mai_number));
        View rl_maiNumber = mLayout.findViewById(R.id.lyt_mai_number);

        View lytEquHitchType = mLayout.findViewById(R.id.lyt_equ_hitch_type);
        final TextView tvEquHitchType = ((TextView) mLayout.findViewById(R.id.tv_equ_hitch_type));
        // The fault-type row shows only for status "1"; INVISIBLE, unlike GONE, keeps its space in
        // the layout.
        if ("1".equals(projectEntity.status)) {
            lytEquHitchType.setVisibility(View.VISIBLE);
        } else {
            lytEquHitchType.setVisibility(View.INVISIBLE);
        }
        final TextView description = ((TextView) mLayout.findViewById(R.id.tv_description));
        checkName.setText(projectEntity.checkName);
        // Status "1" reads normal and hides the repair label and maintenance number; status "0"
        // reads abnormal and shows the repair label, plus the maintenance number and handler row
        // when isMai is "0". Other combinations leave these views as inflated.
        if ("1".equals(projectEntity.status)) {
            status.setText(mActivity.getString(R.string.results_entry_normal));
            isRepair.setVisibility(View.INVISIBLE);
            rl_maiNumber.setVisibility(View.INVISIBLE);
        } else if ("0".equals(projectEntity.status) && "0".equals(projectEntity.isMai)) {
            status.setText(mActivity.getString(R.string.results_entry_abnormal));
            isRepair.setVisibility(View.VISIBLE);
            rl_maiNumber.setVisibility(View.VISIBLE);
            mLLHandlerView.setVisibility(VISIBLE);
        } else if ("0".equals(projectEntity.status) && "1".equals(projectEntity.isMai)) {
            status.setText(mActivity.getString(R.string.results_entry_abnormal));
            isRepair.setVisibility(View.VISIBLE);
            rl_maiNumber.setVisibility(View.INVISIBLE);
        }

        // isMai "1" means no repair; with isMai "0", level "0" gives general repair and level "1"
        // emergency repair.
        if (projectEntity.isMai.equals("1")) {
            isRepair.setText(mActivity.getString(R.string.equipment_inspection_no_repair));
        } else if (projectEntity.isMai.equals("0") && "0".equals(projectEntity.level)) {
            isRepair.setText(mActivity.getString(R.string.equipment_inspection_general_repair));
        } else if (projectEntity.isMai.equals("0") && "1".equals(projectEntity.level)) {
            isRepair.setText(mActivity.getString(R.string.equipment_inspection_emergency_repair));
        }
        maiNumber.setText(projectEntity.maiNumber);
        // The fault-type text comes from the stored name first, then from EquHitchTypeDao by ID
        // scoped to the login's ec, customer, user and project IDs, and otherwise from the empty
        // hint.
        if (!TextUtil.isNull(projectEntity.equipHitchTypeName)) {
            tvEquHitchType.setText(projectEntity.equipHitchTypeName);
        } else if (!TextUtil.isNull(projectEntity.equipHitchTypeID)) {
            EquHitchTypeDao equHitchTypeDao = new EquHitchTypeDao();
            tvEquHitchType.setText(
                    equHitchTypeDao.findEntityByID(
                            projectEntity.equipHitchTypeID,
                            LoginStoreUtil.getEcId(mActivity),
                            LoginStoreUtil.getCustomerId(mActivity),
                            LoginStoreUtil.getUserName(mActivity),
                            LoginStoreUtil.getProjectId(mActivity)).name);
        } else {
            tvEquHitchType.setText(mActivity.getString(R.string.equ_hitch_type_is_empty_hint));
        }
        description.setText(projectEntity.description);
        // Editing is offered only while no maintenance number exists; once one is set the button
        // is removed.
        if (TextUtil.isNull(projectEntity.maiNumber)) {
            mLayout.findViewById(R.id.btn_edit).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, InspectionProjectEntryActivity.class);
                    // The whole entity travels as extra "InspectionProjectEntity", and the result
                    // comes back to the activity's onActivityResult under request code 24.
                    intent.putExtra("InspectionProjectEntity", projectEntity);
                    mActivity.startActivityForResult(intent, 24);
                }
            });
        } else if (!TextUtil.isNull(projectEntity.maiNumber)) {
            mLayout.findViewById(R.id.btn_edit).setVisibility(GONE);
        }
        // When both the local image paths and the URL list are empty, the whole description block
        // is hidden; otherwise the grid is given to a ProjectImgEntryAdapter along with the items
        // SdcardBitmapUtil builds from both lists, and no reference to that adapter is kept here.
        if (TextUtil.isNull(projectEntity.imgPathList) && TextUtil
                .isNull(projectEntity.urlList)
                ) {
            View descLayout = mLayout.findViewById(R.id.lyt_desc);
            descLayout.setVisibility(GONE);
        } else {
            GridViewInScrollView gridView = (GridViewInScrollView) mLayout.findViewById(R.id.gv_desc);
            new ProjectImgEntryAdapter(mActivity, gridView,
                    SdcardBitmapUtil.getItemList(projectEntity.imgPathList, projectEntity.urlList),
                    false, false, true);
        }
        initCheckParamsAdapter(projectEntity);

        // The name is set only when present; whether the handler row shows was decided earlier by
        // status and isMai.
        if (!TextUtils.isEmpty(projectEntity.handlerName)) {
            TextView tvHandlerName = mLayout.findViewById(R.id.tv_handler_name);
            tvHandlerName.setText(projectEntity.handlerName);
        }
    }

    /**
     * The title, container and list are shown together when the entity has check parameters and
     * set to GONE together otherwise.
     */
    private void initCheckParamsAdapter(InspectionProjectEntity projectEntity) {
        View item_check_params_title = mLayout.findViewById(R.id.tv_item_check_params);
        View item_check_params_layout = mLayout.findViewById(R.id.ll_item_check_params);
        ListView item_check_params = (ListView) mLayout.findViewById(R.id.lv_item_check_params);
        List<InsCheckParamsEntity> list = projectEntity.checkParams;
        if (!ListUtils.isEmpty(list)) {
            item_check_params_title.setVisibility(VISIBLE);
            item_check_params_layout.setVisibility(VISIBLE);
            item_check_params.setVisibility(VISIBLE);
            CheckParamsAdapter adapter = new CheckParamsAdapter(mActivity, list);
            item_check_params.setAdapter(adapter);
            // Called after setAdapter so that the list can be sized from the rows the adapter now
            // supplies.
            ListViewUtils.setListViewHeightBasedOnChildren(item_check_params);
        } else {
            item_check_params_title.setVisibility(GONE);
            item_check_params_layout.setVisibility(GONE);
            item_check_params.setVisibility(GONE);
        }
    }

}
