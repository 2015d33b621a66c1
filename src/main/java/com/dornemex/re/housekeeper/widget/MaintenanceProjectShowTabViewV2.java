/*
 * Shows a read-only detail page for one maintenance project inside a LinearLayout. Both
 * constructors store the host activity and call init, which inflates the page, fills it through
 * initWindow and renderData, and then adds it full-size to this view. renderData turns code
 * strings on the entity (status, isMai, maiNo, maiClass, maiType) into label texts and section
 * visibility. It looks up the hitch type name when only its ID is stored, enables editing only
 * while maiNo is empty, and binds the before and after photo grids. Steps that touch the same
 * section run in order, so a later step overrides an earlier one.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.EquHitchTypeDao;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.ui.MaintenanceProjectEntryActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceProjectTabActivity;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

/**
 * description：新建、编辑派工——工程列表界面——查看工程(查看工程)详情
 */
public class MaintenanceProjectShowTabViewV2 extends LinearLayout {

    /**
     * Host activity; it supplies the inflater, string resources and login values, and it starts
     * the edit screen.
     */
    private AppCompatActivity mActivity;
    private LinearLayout mLayout;
    /**
     * Zero-based page index, set only by the second constructor; with the first constructor it
     * stays 0, so the counter reads 1.
     */
    private int mPosition;
    /**
     * Looked up in init before renderData runs, because renderData shows it when isMai is "2".
     */
    private View mLLHandlerView;//委办单位控件

    private ViewFlow mViewFlow;

    // 构造器
    public MaintenanceProjectShowTabViewV2(AppCompatActivity paramContext, AttributeSet paramAttributeSet,
                                           ViewFlow viewFlow, MaintenanceProjectEntity entity) {
        // This constructor leaves mPosition at 0.
        super(paramContext, paramAttributeSet);
        this.mActivity = paramContext;
        this.mViewFlow = viewFlow;
        init(entity);
    }

    public MaintenanceProjectShowTabViewV2(AppCompatActivity paramContext, ViewFlow viewFlow,
                                           MaintenanceProjectEntity entity, int position){
        super(paramContext);
        this.mActivity = paramContext;
        this.mViewFlow = viewFlow;
        this.mPosition = position;
        init(entity);
    }

    private void init(MaintenanceProjectEntity entity) {
        // Inflated with no parent, so this view keeps no reference to a parent; full-size
        // LayoutParams are supplied when it is added below.
        mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.activity_maintenance_project_show_v2, null);
        mLLHandlerView = mLayout.findViewById(R.id.ll_handler);
        initWindow(entity);
        LayoutParams localLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mLayout, localLayoutParams);
    }

    private void initWindow(MaintenanceProjectEntity entity) {
        renderData(entity);
    }

    private void renderData(final MaintenanceProjectEntity projectEntity) {
        TextView tv_size = (TextView) mLayout.findViewById(R.id.tv_size);
        TextView tv_index = (TextView) mLayout.findViewById(R.id.tv_index);
        // The "index / size" counter is filled only when the host is the tab activity; otherwise
        // both fields keep their layout text. Example: position 0 in a list of 3 shows 1 and 3.
        if (mActivity instanceof MaintenanceProjectTabActivity) {
            tv_size.setText(String.valueOf(((MaintenanceProjectTabActivity) mActivity).getmSize()));
            tv_index.setText(String.valueOf(mPosition + 1));
        }

        View iv_stu6 = mLayout.findViewById(R.id.iv_stu6);
        // status, isMai and maiClass must be non-null, because equals is called on them; maiNo and
        // maiType are compared literal-first instead.
        if (projectEntity.status.equals("5")) {
            iv_stu6.setVisibility(VISIBLE);
        } else {
            iv_stu6.setVisibility(GONE);
        }

        TextView tv_equ_part_name = (TextView) mLayout.findViewById(R.id.tv_equ_part_name);

        TextView tv_part_param = (TextView) mLayout.findViewById(R.id.tv_part_param);
        tv_part_param.setText(projectEntity.partParam);

        TextView tv_description = (TextView) mLayout.findViewById(R.id.tv_description);
        TextView tv_man_haur = (TextView) mLayout.findViewById(R.id.tv_man_haur);
        TextView tv_money = (TextView) mLayout.findViewById(R.id.tv_money);
        TextView tv_is_mai = (TextView) mLayout.findViewById(R.id.tv_is_mai);
        View lyt_is_mai = mLayout.findViewById(R.id.lyt_is_mai);
        View lyt_equ_hitch_type = mLayout.findViewById(R.id.lyt_equ_hitch_type);
        TextView tv_equ_hitch_type = (TextView) mLayout.findViewById(R.id.tv_equ_hitch_type);
        TextView tv_mai_no = (TextView) mLayout.findViewById(R.id.tv_mai_no);
        View lyt_mai_no = mLayout.findViewById(R.id.lyt_mai_no);
        View lyt_mai_class = mLayout.findViewById(R.id.lyt_mai_class);
        TextView tv_is_repair = (TextView) mLayout.findViewById(R.id.tv_is_repair);
        View lyt_desc_after = mLayout.findViewById(R.id.lyt_desc_after);

        TextView tv_mai_type = (TextView) mLayout.findViewById(R.id.tv_mai_type);
        View lyt_mai_type = mLayout.findViewById(R.id.lyt_mai_type);


        tv_equ_part_name.setText(projectEntity.equPartName);
        tv_description.setText(projectEntity.description);
        tv_man_haur.setText(TextUtil.Decimal(projectEntity.manHaur));
        tv_money.setText(TextUtil.Percentile(projectEntity.money));

        // Only "0", "1" and "2" are handled; any other isMai value leaves these rows at their
        // layout visibility and tv_is_mai unset.
        if (projectEntity.isMai.equals("0")) {
            lyt_is_mai.setVisibility(GONE);
            lyt_equ_hitch_type.setVisibility(GONE);
            lyt_desc_after.setVisibility(GONE);
            tv_is_mai.setText(mActivity.getString(R.string.maintenance_registration_empty_additional));
        } else if (projectEntity.isMai.equals("1")) {
            lyt_is_mai.setVisibility(VISIBLE);
            lyt_equ_hitch_type.setVisibility(GONE);
            lyt_desc_after.setVisibility(GONE);
            tv_is_mai.setText(mActivity.getString(R.string.maintenance_registration_no_additional));
        } else if (projectEntity.isMai.equals("2")) {
            lyt_is_mai.setVisibility(VISIBLE);
            lyt_equ_hitch_type.setVisibility(VISIBLE);
            lyt_desc_after.setVisibility(VISIBLE);
            tv_is_mai.setText(mActivity.getString(R.string.maintenance_registration_additional));
            mLLHandlerView.setVisibility(VISIBLE);
        }

        // A stored name wins. Otherwise the ID is resolved through the DAO, scoped by the
        // logged-in ec id, customer, user name and project. With neither, a hint string is shown.
        if (!TextUtil.isNull(projectEntity.equipHitchTypeName)) {
            tv_equ_hitch_type.setText(projectEntity.equipHitchTypeName);
        } else if (!TextUtil.isNull(projectEntity.equipHitchTypeID)) {
            EquHitchTypeDao equHitchTypeDao = new EquHitchTypeDao();
            tv_equ_hitch_type.setText(equHitchTypeDao.findEntityByID(projectEntity.equipHitchTypeID, LoginStoreUtil.getEcId(mActivity),
                    LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getUserName(mActivity), LoginStoreUtil.getProjectId(mActivity)).name);
        } else {
            tv_equ_hitch_type.setText(mActivity.getString(R.string.equ_hitch_type_is_empty_hint));
        }

        // The raw maiNo is always shown. Its row is visible for "1", hidden for "2", and left as
        // laid out for any other value.
        tv_mai_no.setText(projectEntity.maiNo);
        if ("1".equals(projectEntity.maiNo)) {//是
            lyt_mai_no.setVisibility(VISIBLE);
        } else if ("2".equals(projectEntity.maiNo)) {//否
            lyt_mai_no.setVisibility(GONE);
        }

        // lyt_desc_after is set again here, overriding the isMai branch above. The after-photo
        // check further down sets it once more, so that check decides its final visibility.
        if (projectEntity.maiClass.equals("1")) {
            tv_is_repair.setText(mActivity.getString(R.string.maintenance_registration_general));
            lyt_desc_after.setVisibility(VISIBLE);
        } else if (projectEntity.maiClass.equals("2")) {
            tv_is_repair.setText(mActivity.getString(R.string.maintenance_registration_major_repairs));
            lyt_desc_after.setVisibility(VISIBLE);
        } else if (projectEntity.maiClass.equals("3")) {
            tv_is_repair.setText(mActivity.getString(R.string.maintenance_registration_required_repairs));
            lyt_desc_after.setVisibility(GONE);
        } else {
            // An unrecognised maiClass, including an empty one, hides the whole class row.
            lyt_mai_class.setVisibility(GONE);
            lyt_desc_after.setVisibility(GONE);
        }
        if("1".equals(projectEntity.maiType)){
            tv_mai_type.setText(mActivity.getString(R.string.maintenance_registration_replace));
            lyt_mai_type.setVisibility(VISIBLE);
        }else if("2".equals(projectEntity.maiType)){
            tv_mai_type.setText(mActivity.getString(R.string.maintenance_registration_service));
            lyt_mai_type.setVisibility(VISIBLE);
        }else{
            // Any maiType other than "1" or "2" hides the type row.
            lyt_mai_type.setVisibility(GONE);
        }

        // Editing is possible only while maiNo is empty. The entity goes to the entry screen, and
        // request code 24 lets the host activity recognise the result in onActivityResult. Once
        // maiNo is set, the button is hidden.
        if (TextUtil.isNull(projectEntity.maiNo)) {
            mLayout.findViewById(R.id.btn_edit).setOnClickListener(new OnClickListener() {
                public void onClick(View paramView) {
                    Intent localIntent = new Intent(mActivity, MaintenanceProjectEntryActivity.class);
                    localIntent.putExtra("MaintenanceProjectEntity", projectEntity);
                    mActivity.startActivityForResult(localIntent, 24);
                }
            });
        } else if (!TextUtil.isNull(projectEntity.maiNo)) {
            mLayout.findViewById(R.id.btn_edit).setVisibility(GONE);
        }

        // The section is hidden only when both the local path list and the URL are empty.
        // Otherwise the adapter receives the grid in its constructor and is not stored here.
        if (TextUtil.isNull(projectEntity.beforeImgPathList) && TextUtil.isNull(projectEntity.beforeImgUrl)) {
            mLayout.findViewById(R.id.lyt_desc_before).setVisibility(GONE);
        } else {
            GridViewInScrollView gv_desc_before = (GridViewInScrollView) mLayout.findViewById(R.id.gv_desc_before);
            new ProjectImgEntryAdapter(mActivity, gv_desc_before, SdcardBitmapUtil.getItemList(projectEntity.beforeImgPathList,
                    projectEntity.beforeImgUrl), false, false, true);
            mLayout.findViewById(R.id.lyt_desc_before).setVisibility(VISIBLE);
        }
        // Runs last, so it overrides every earlier visibility change to lyt_desc_after: an entity
        // with maiClass "1" but no after photos ends up with the section hidden.
        if (TextUtil.isNull(projectEntity.afterImgPathList) && TextUtil.isNull(projectEntity.afterImgUrl)) {
            mLayout.findViewById(R.id.lyt_desc_after).setVisibility(GONE);
        } else {
            GridViewInScrollView gv_desc_after = (GridViewInScrollView) mLayout.findViewById(R.id.gv_desc_after);
            new ProjectImgEntryAdapter(mActivity, gv_desc_after, SdcardBitmapUtil.getItemList(projectEntity.afterImgPathList,
                    projectEntity.afterImgUrl), false, true, true);
            mLayout.findViewById(R.id.lyt_desc_after).setVisibility(VISIBLE);
        }

        //展示委办单位
        if (!TextUtils.isEmpty(projectEntity.handlerName)) {
            TextView tvHandlerName = (TextView) mLayout.findViewById(R.id.tv_handler_name);
            tvHandlerName.setText(projectEntity.handlerName);
        }
    }

}
