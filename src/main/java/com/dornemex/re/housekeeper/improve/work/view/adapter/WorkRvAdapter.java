/*
 * Builds the main work screen as a list of menu groups, where each card shows a group icon and
 * title above a four-column grid of MenuBean entries. convert creates the inner grid adapter only
 * the first time a card's RecyclerView is bound, and afterwards only swaps its data, so a recycled
 * card keeps one layout manager, one decoration and one click listener. Tapping a cell calls
 * handleMenuClick, which opens a native screen for known flag values and an H5 page for any other
 * flag. handleUploadIcon shows an upload shortcut only for those same known flags, so both flag
 * switches must be updated together.
 */
package com.dornemex.re.housekeeper.improve.work.view.adapter;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.lib.utils.Utils;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.DeviceInspectActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolActivity;
import com.dornemex.re.housekeeper.improve.work.bean.MenuBean;
import com.dornemex.re.housekeeper.improve.work.bean.MenuListBean;
import com.dornemex.re.housekeeper.ui.CheckBatchActivityV3;
import com.dornemex.re.housekeeper.ui.CheckRoomUploadActivity;
import com.dornemex.re.housekeeper.ui.DealPatrolUploadActivity;
import com.dornemex.re.housekeeper.ui.InspectUploadActivity;
import com.dornemex.re.housekeeper.ui.InspectionThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.InspectionUploadActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceUploadActivity;
import com.dornemex.re.housekeeper.ui.MeterBuildingActivityV2;
import com.dornemex.re.housekeeper.ui.MeterUploadActivity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;

public class WorkRvAdapter extends BaseQuickAdapter<MenuListBean, WorkRvAdapter.ViewHolder> {

    public WorkRvAdapter() {
        // Only the card layout is given here; no data list is passed.
        super(R.layout.k_item_work);
    }

    @Override
    protected void convert(ViewHolder helper, MenuListBean item) {
        // icResID and titleResID are local resource ids, unlike the menu icons, which are remote
        // paths.
        helper.mIvWorkIcon.setImageResource(item.icResID);
        helper.mTvWorkTitle.setText(mContext.getResources().getString(item.titleResID));
        //菜单列表
        RecyclerView mRvWorkMenu = helper.mRvWorkMenu;
        // A recycled card still carries the adapter attached on an earlier bind, so a non-null
        // result means its grid is already set up. The raw cast matches the anonymous adapter
        // created below.
        BaseQuickAdapter<MenuBean, MenuViewHolder> menuAdapter = (BaseQuickAdapter) mRvWorkMenu.getAdapter();
        // Setup runs once per card view, because adding the item decoration on every bind would
        // stack another 5dp top offset each time. On later binds only the data is replaced, with
        // setNewData(item.data).
        if (menuAdapter == null) {
            // Four columns: a group with 6 menus lays out as one row of 4 and one row of 2.
            mRvWorkMenu.setLayoutManager(new GridLayoutManager(mContext, 4));
            mRvWorkMenu.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Only the top edge is offset, which puts 5dp of space above every cell,
                    // including those in the first row.
                    outRect.top = Utils.dip2px(5.0F);
                }
            });
            // The grid starts with this group's item.data; inside the anonymous class, convert's
            // parameter item hides the outer MenuListBean item.
            menuAdapter = new BaseQuickAdapter<MenuBean, MenuViewHolder>(R.layout.k_item_work_menu, item.data) {
                // The icon path is appended to ConstantUtil.getNET_URL() as in
                // WorkReportRvAdapter. The upload shortcut is set up again for each cell, because
                // cells are reused across menus.
                @Override
                protected void convert(MenuViewHolder helper, MenuBean item) {
                    //填充子数据
                    Glide.with(mContext).load(ConstantUtil.getNET_URL() + item.icon).into(helper.mIvMenuIcon);
                    helper.mTvMenuIcon.setText(item.name);
                    handleUploadIcon(item, helper.mIvUploadIcon);
                }

                @Override
                public MenuBean getItem(int position) {
                    return getData().get(position);
                }
            };
            //菜单点击
            menuAdapter.setOnItemClickListener((adapter, view, position) -> {
                // The item is looked up at click time, so after setNewData the same listener sees
                // the new group's menus; the null check skips a null entry in the list.
                MenuBean menuBean = (MenuBean) adapter.getItem(position);
                if (menuBean != null) {
                    handleMenuClick(menuBean);
                }
            });
            // Attaching the adapter here is what lets getAdapter() find it the next time this card
            // is bound.
            menuAdapter.bindToRecyclerView(mRvWorkMenu);
        } else {
            //更新菜单列表数据
            menuAdapter.setNewData(item.data);
        }
    }

    /**
     * 菜单点击事件：超链接菜单打开h5页面，非超链接菜单跳转到对应界面
     */
    private void handleMenuClick(MenuBean menuBean) {
        // Switches on menuBean.flag, which must be non-null, because switching on a null String
        // throws NullPointerException. The six meter flags all open MeterBuildingActivityV2 and
        // differ only in the meterType extra, "1" to "6". EQU_INSPECTION goes through
        // DeviceInspectActivity.show instead. Any flag that is not matched exactly, including one
        // in different case, falls through to the H5 page.
        Intent intent = new Intent();
        switch (menuBean.flag) {
            case "WATER_METER": //水表建档
                intent.setClass(mContext, MeterBuildingActivityV2.class);
                intent.putExtra("meterType", "1");
                mContext.startActivity(intent);
                break;
            case "AM_METER": //电表建档
                intent.setClass(mContext, MeterBuildingActivityV2.class);
                intent.putExtra("meterType", "2");
                mContext.startActivity(intent);
                break;
            case "GAS_METER": //气表建档
                intent.setClass(mContext, MeterBuildingActivityV2.class);
                intent.putExtra("meterType", "3");
                mContext.startActivity(intent);
                break;
            case "HOTWATER_METER": //热水表建档
                intent.setClass(mContext, MeterBuildingActivityV2.class);
                intent.putExtra("meterType", "4");
                mContext.startActivity(intent);
                break;
            case "HEAT_METER": //供热表建档
                intent.setClass(mContext, MeterBuildingActivityV2.class);
                intent.putExtra("meterType", "5");
                mContext.startActivity(intent);
                break;
            case "AIRELECTRIC_METER": //空调电表建档
                intent.setClass(mContext, MeterBuildingActivityV2.class);
                intent.putExtra("meterType", "6");
                mContext.startActivity(intent);
                break;
            case "RENOVATION_INSPECTIONS": //装修三合一
                intent.setClass(mContext, InspectionThreeInOneActivity.class);
                mContext.startActivity(intent);
                break;
            case "EQUIPMENT_MAINTENANCE": //设备维修三合一
                intent.setClass(mContext, MaintenanceThreeInOneActivity.class);
                mContext.startActivity(intent);
                break;
            case "CHK_ROOM": //查房
                intent.setClass(mContext, CheckBatchActivityV3.class);
                mContext.startActivity(intent);
                break;
            case "EQU_INSPECTION": //设备巡检
                DeviceInspectActivity.show(mContext);
                break;
            case "PATROL_OFFLINE": //巡更
                intent.setClass(mContext, PatrolActivity.class);
                mContext.startActivity(intent);
                break;
            default: //打开h5页面
                // Same URL shape as in WorkReportActivity: the server root, the H5 path, "?" with
                // the parameters from TargetDetailUtil.getH5_PARAMS, then "#" with the menu's own
                // url as the fragment.
                String h5_url = ConstantUtil.getNET_URL() + ConstantUtil.getH5_PATH_HEADER() + "?" +
                        TargetDetailUtil.getH5_PARAMS(mContext) + "#" + menuBean.url;
                TargetDetailUtil.start(mContext, h5_url);
                break;
        }
    }

    /**
     * Runs on every cell bind, so it first makes the icon visible again, since a reused cell may
     * have been hidden for a flag that has no upload screen. The flag is mapped to a type from 0
     * to 10, or to -1 for any other flag, and the type then picks the upload screen the icon
     * opens.
     */
    private void handleUploadIcon(MenuBean menu, ImageView view) {
        //选择不同的类型解析上传的类型
        view.setVisibility(View.VISIBLE);
        int type;
        switch (menu.flag) {
            case "WATER_METER": //水表建档
                type = 0;
                break;
            case "AM_METER": //电表建档
                type = 1;
                break;
            case "GAS_METER": //气表建档
                type = 2;
                break;
            case "HOTWATER_METER": //热水表建档
                type = 3;
                break;
            case "HEAT_METER": //供热表建档
                type = 4;
                break;
            case "AIRELECTRIC_METER": //空调电表建档
                type = 5;
                break;
            case "RENOVATION_INSPECTIONS": //装修三合一
                type = 6;
                break;
            case "EQUIPMENT_MAINTENANCE": //设备维修
                type = 7;
                break;
            case "CHK_ROOM": //入住查房
                type = 8;
                break;
            case "EQU_INSPECTION": //设备巡检
                type = 9;
                break;
            case "PATROL_OFFLINE": //离线巡更
                type = 10;
                break;
            default:
                type = -1;
                break;
        }
        // Types 0 to 5 pass meterType as the type plus one, the same value handleMenuClick uses:
        // GAS_METER maps to type 2 and opens MeterUploadActivity with meterType "3". Each case
        // replaces any listener left on the reused view.
        switch (type) {
            case 0:
                view.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MeterUploadActivity.class);
                    intent.putExtra("meterType", "1");
                    mContext.startActivity(intent);
                });
                break;
            case 1:
                view.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MeterUploadActivity.class);
                    intent.putExtra("meterType", "2");
                    mContext.startActivity(intent);
                });
                break;
            case 2:
                view.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MeterUploadActivity.class);
                    intent.putExtra("meterType", "3");
                    mContext.startActivity(intent);
                });
                break;
            case 3:
                view.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MeterUploadActivity.class);
                    intent.putExtra("meterType", "4");
                    mContext.startActivity(intent);
                });
                break;
            case 4:
                view.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MeterUploadActivity.class);
                    intent.putExtra("meterType", "5");
                    mContext.startActivity(intent);
                });
                break;
            case 5:
                view.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MeterUploadActivity.class);
                    intent.putExtra("meterType", "6");
                    mContext.startActivity(intent);
                });
                break;
            case 6:
                view.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, InspectionUploadActivity.class);
                    mContext.startActivity(intent);
                });
                break;
            case 7:
                view.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MaintenanceUploadActivity.class);
                    mContext.startActivity(intent);
                });
                break;
            case 8:
                view.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, CheckRoomUploadActivity.class);
                    mContext.startActivity(intent);
                });
                break;
            case 9:
                view.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, InspectUploadActivity.class);
                    mContext.startActivity(intent);
                });
                break;
            case 10:
                view.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DealPatrolUploadActivity.class);
                    mContext.startActivity(intent);
                });
                break;
            default:
                // A view set to GONE takes no touches, so a listener left from an earlier menu in
                // this cell cannot fire until a known flag replaces it.
                view.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * One cell of the nested menu grid; WorkRvAdapter$MenuViewHolder_ViewBinding fills its fields.
     */
    static class MenuViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_work_menu)
        ImageView mIvMenuIcon;
        @BindView(R.id.tv_work_menu)
        TextView mTvMenuIcon;
        @BindView(R.id.iv_upload)
        ImageView mIvUploadIcon;

        public MenuViewHolder(View view) {
            super(view);
            // A bind failure, such as a view id missing from k_item_work_menu, is rethrown as
            // IllegalStateException, with the original exception kept as its cause.
            try {
                ButterKnife.bind(this, view);
            } catch (Exception e) {
                throw new IllegalStateException("Failed to bind menu cell views", e);
            }
        }
    }

    /**
     * One group card; mRvWorkMenu keeps its adapter across rebinds, which convert relies on.
     */
    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_work_icon)
        ImageView mIvWorkIcon;
        @BindView(R.id.tv_work_title)
        TextView mTvWorkTitle;
        @BindView(R.id.rv_work_menu)
        RecyclerView mRvWorkMenu;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
