/*
 * Feeds a PullToRefreshListView on the home screen with a header row and one row per
 * service-vector group in HomePageDataEntity.dataList. Each group row is a grid of menu tiles. A
 * tile's tap, and the tap on its small upload icon, are routed by the menu's flag string to a
 * native activity; a tile whose flag matches none of the listed strings opens its targetUrl
 * through TargetDetailUtil. The constructor attaches this adapter to the list and makes it the
 * refresh listener, so a pull-to-refresh asks a hosting MainActivityV7 to reload. A binding branch
 * for view type 0 fills pending-upload and pending-deal badges from the local inspection and
 * maintenance submit tables and from server counts.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.DeviceInspectActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolActivity;
import com.dornemex.re.housekeeper.improve.todo.view.TodoActivity;
import com.dornemex.re.housekeeper.improve.utils.StringUtils;
import com.dornemex.re.housekeeper.model.HomePageDataEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.ServiceMenuListEntity;
import com.dornemex.re.housekeeper.model.ServiceVectorListEntity;
import com.dornemex.re.housekeeper.ui.CheckBatchActivityV3;
import com.dornemex.re.housekeeper.ui.CheckRoomUploadActivity;
import com.dornemex.re.housekeeper.ui.DealPatrolUploadActivity;
import com.dornemex.re.housekeeper.ui.InspectUploadActivity;
import com.dornemex.re.housekeeper.ui.InspectionThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.InspectionUploadActivity;
import com.dornemex.re.housekeeper.ui.MainActivityV7;
import com.dornemex.re.housekeeper.ui.MaintenanceThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceUploadActivity;
import com.dornemex.re.housekeeper.ui.MeterBuildingActivityV2;
import com.dornemex.re.housekeeper.ui.MeterUploadActivity;
import com.dornemex.re.housekeeper.ui.PendingDealActivity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NotificationUtils;
import com.dornemex.re.housekeeper.utils.ScreenUtil;
import com.dornemex.re.housekeeper.utils.ServiceVectorUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.dornemex.re.housekeeper.widget.PendingUploadPopupView;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts both as the list's data source and as its refresh listener. All state lives in the four
 * fields below, and every click handler reads mDataEntity at the time of the click, not at the
 * time the row was bound.
 */
public class MainLstAdapterV5 extends BaseAdapter implements PullToRefreshListView.OnRefreshListener {
    private PullToRefreshListView mListView;
    private Activity mActivity;
    private HomePageDataEntity mDataEntity;
    /**
     * Created lazily by the pending-upload click handler and shared by every row this adapter
     * builds, so the same popup instance is shown each time.
     */
    private PendingUploadPopupView pendingUploadPopup;

    public PendingUploadPopupView getPendingUploadPopup() {
        return pendingUploadPopup;
    }

    /**
     * Wires itself into the list immediately, so listView must be non-null. dataEntity must carry
     * a non-null dataList, because getCount reads it as soon as the list asks for rows.
     */
    public MainLstAdapterV5(PullToRefreshListView listView, Activity activity, HomePageDataEntity dataEntity) {
        mListView = listView;
        mActivity = activity;
        mDataEntity = dataEntity;
        mListView.setAdapter(this);
        mListView.setOnRefreshListener(this);
    }

    /**
     * Only swaps the reference. It does not redraw the list, so the rows keep showing the old data
     * until the list is told that the data changed.
     */
    public void setmDataEntity(HomePageDataEntity dataEntity) {
        this.mDataEntity = dataEntity;
    }

    /**
     * Position 0 maps to type 1, the header with the receipt and barcode buttons. Every other
     * position maps to type 2, a service group. For example, position 3 gives type 2 and renders
     * dataList.get(2).
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    /**
     * A fresh row view is inflated on every call and convertView is not used, so a new ViewCache
     * and new click listeners are created each time a row is bound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemV;

        // The same view type picks the layout in the first switch and the binding in the second
        // switch, so both switches must stay in step or the getters will look up ids that are
        // missing from the inflated layout.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                itemV = View.inflate(mActivity, R.layout.item_service_vector_header_v3, null);
                break;
            case 1:
                itemV = View.inflate(mActivity, R.layout.layout_barcode_and_imiaodou_normalsize, null);
                break;
            default:
                itemV = View.inflate(mActivity, R.layout.item_service_vector_lst_v2, null);
                break;
        }

        ViewCache viewCache = new ViewCache(itemV);
        switch (itemViewType) {
            case 0:
                // The popup is created on the first tap and reused after that, so getPendingUploadPopup returns
                // null until then. It is anchored to lyt_parent in the hosting activity's layout.
                viewCache.getPendingUploadV().setOnClickListener(view -> {
                    if (pendingUploadPopup == null) {
                        pendingUploadPopup = new PendingUploadPopupView(mActivity);
                    }
                    pendingUploadPopup.showAtLocation((View) mActivity.findViewById(R.id.lyt_parent), Gravity.BOTTOM, 0, 0);
                });

                viewCache.getPendingDealV().setOnClickListener(v -> {
                    if (ConstantUtil.enableNewTodo) {
                        TodoActivity.show(mActivity, mDataEntity.todoTaskBean);
                        return;
                    }

                    Intent intent = new Intent();
                    intent.setClass(mActivity, PendingDealActivity.class);
                    intent.putExtra("HomePageCountInfoEntity", mDataEntity.countInfoEntity);
                    intent.putExtra("CountByStatusEntity", mDataEntity.countByStatusEntity);
                    mActivity.startActivity(intent);
                });
                // Badge total is the number of rows found for the logged-in customer in the two
                // local submit tables. For example, 3 inspection rows and 2 maintenance rows give
                // "5". A total of 0 sets the text to "0" and hides the badge.
                int inspectionProjectSubmitDbSize = getInspectionProjectSubmitDbSize();
                int maintenanceProjectSubmitDbSize = getMaintenanceProjectSubmitDbSize();
                int uploadCount = inspectionProjectSubmitDbSize + maintenanceProjectSubmitDbSize;

                if (uploadCount > 0) {
                    viewCache.getPendingUploadTv().setText(String.valueOf(uploadCount));
                    viewCache.getPendingUploadTv().setVisibility(View.VISIBLE);
                } else {
                    viewCache.getPendingUploadTv().setText("0");
                    viewCache.getPendingUploadTv().setVisibility(View.GONE);
                }

                if (mDataEntity.countInfoEntity != null) {
                    if (!ConstantUtil.enableNewTodo) {
                        int equPatrol = StringUtils.toInt(mDataEntity.countInfoEntity.equPatrol.count);
                        int equMaiPlan = StringUtils.toInt(mDataEntity.countInfoEntity.equMaiPlan.count);
                        int qyCheck = StringUtils.toInt(mDataEntity.countInfoEntity.qyCheck.count);
                        int qyPatrol = StringUtils.toInt(mDataEntity.countInfoEntity.qyPatrol.count);
                        int equMaintenance = StringUtils.toInt(mDataEntity.countInfoEntity.equMaintenance.count);
                        int qyOrderV2 = StringUtils.toInt(mDataEntity.countInfoEntity.qyOrder.count);
                        int evalTask = StringUtils.toInt(mDataEntity.countInfoEntity.evalTask.count);
                        int acceptUnAssigned = 0;
                        int handleCount = 0;
                        int completeCount = 0;
                        // The three status counts stay 0 when countByStatusEntity is absent. For
                        // example, equPatrol "2", qyOrder "4", no status entity and every other
                        // count "0" give a total of 6.
                        if (mDataEntity.countByStatusEntity != null) {
                            acceptUnAssigned = StringUtils.toInt(mDataEntity.countByStatusEntity.acceptUnAssignedCount);
                            handleCount = StringUtils.toInt(mDataEntity.countByStatusEntity.handleCount);
                            completeCount = StringUtils.toInt(mDataEntity.countByStatusEntity.completeCount);
                        }

                        int total = equPatrol + equMaiPlan + qyCheck + qyPatrol + equMaintenance + acceptUnAssigned
                                + qyOrderV2 + handleCount + completeCount + evalTask;
                        viewCache.getPendingDealTv().setText(String.valueOf(total));
                    }
                }

                if (mDataEntity.todoTaskBean != null) {
                    viewCache.getPendingDealTv().setText(String.format(Locale.getDefault(), "%d", mDataEntity.todoTaskBean.todoCount));
                }
                break;
            case 1:
                // The receipt button shows one of two fixed labels: the first when receivingStatus
                // is exactly "1", the second for any other value, including null.
                if ("1".equals(mDataEntity.receivingStatus)) {
                    viewCache.getStartTheReceiptTv().setText("接单中");
                } else {
                    viewCache.getStartTheReceiptTv().setText("开始接单");
                }

                // Builds the H5 address as net URL + path header + "?" + params + sign-in part. No
                // separator is inserted between params and the sign-in part, so any joining
                // character has to come from the returned strings themselves.
                viewCache.getStartTheReceiptTv().setOnClickListener(view -> {
                    String netUrl = ConstantUtil.getNET_URL();
                    String h5_path_header = ConstantUtil.getH5_PATH_HEADER();
                    String h5_params = TargetDetailUtil.getH5_PARAMS(mActivity);
                    String h5_sign_in_receipt = ConstantUtil.getH5_SIGN_IN_RECEIPT();
                    String h5Url = netUrl + h5_path_header + "?" + h5_params + h5_sign_in_receipt;
                    TargetDetailUtil.start(mActivity, h5Url);
                });

                // The scan result comes back to the hosting activity's onActivityResult under
                // request code 1009, so the host must check that code to handle it.
                viewCache.getBarcodeTv().setOnClickListener(v -> {
                    Intent sanCodeIntent = NotificationUtils.getBarcodeIntent(mActivity);
                    mActivity.startActivityForResult(sanCodeIntent, 1009);
                });
                break;
            case 2:
            default:
                // 服务菜单
                ServiceVectorListEntity.ServiceVectorEntity vectorEntity = (ServiceVectorListEntity.ServiceVectorEntity) getItem(position);
                // An empty title hides both the title and the divider line, so consecutive
                // untitled groups render as one continuous grid.
                if (vectorEntity.title.equals("")) {
                    viewCache.getServiceTitleTv().setVisibility(View.GONE);
                    viewCache.getCutLineIv().setVisibility(View.GONE);
                } else {
                    viewCache.getCutLineIv().setVisibility(View.VISIBLE);
                    viewCache.getServiceTitleTv().setText(vectorEntity.title);
                    viewCache.getServiceTitleTv().setVisibility(View.VISIBLE);
                }
                // bUpdate marks a group whose menu list has changed. When it is set and tiles
                // already exist, they are removed and the flag is cleared on the shared entity, so
                // the block below rebuilds the tiles once from the current dataList.
                if (vectorEntity.bUpdate && viewCache.getServiceVectorLyt().getChildCount() > 0) {
                    viewCache.getServiceVectorLyt().removeAllViews();
                    vectorEntity.bUpdate = false;
                }
                // Tiles are built only into an empty layout, which prevents duplicate tiles. Each
                // tile's id is its index within this group, it takes a quarter of the screen
                // width, and it is inserted at that same index so the tile order matches dataList.
                if (viewCache.getServiceVectorLyt().getChildCount() == 0 && vectorEntity.dataList != null) {
                    for (int i = 0; i < vectorEntity.dataList.size(); i++) {
                        ServiceMenuListEntity.MenuEntity entity = vectorEntity.dataList.get(i);
                        LayoutInflater inflater = mActivity.getLayoutInflater();
                        View menuV = inflater.inflate(R.layout.layout_service_menu_v2, null);
                        menuV.setId(i);
                        dealMenuLayoutParams(menuV);
                        // The six meter flags all open MeterBuildingActivityV2 and differ only in
                        // the meterType extra, which goes "1" to "6" in the order the branches are
                        // written. renderMenuLayout sends the same numbers to MeterUploadActivity,
                        // so the two mappings must be changed together.
                        menuV.setOnClickListener(v -> {
                            if (entity.flag.equals("WATER_METER")) {
                                Intent intent = new Intent();
                                intent.setClass(mActivity, MeterBuildingActivityV2.class);
                                intent.putExtra("meterType", "1");
                                mActivity.startActivity(intent);
                            } else if (entity.flag.equals("AM_METER")) {
                                Intent intent = new Intent();
                                intent.setClass(mActivity, MeterBuildingActivityV2.class);
                                intent.putExtra("meterType", "2");
                                mActivity.startActivity(intent);
                            } else if (entity.flag.equals("GAS_METER")) {
                                Intent intent = new Intent();
                                intent.setClass(mActivity, MeterBuildingActivityV2.class);
                                intent.putExtra("meterType", "3");
                                mActivity.startActivity(intent);
                            } else if (entity.flag.equals("HOTWATER_METER")) {
                                Intent intent = new Intent();
                                intent.setClass(mActivity, MeterBuildingActivityV2.class);
                                intent.putExtra("meterType", "4");
                                mActivity.startActivity(intent);
                            } else if (entity.flag.equals("HEAT_METER")) {
                                Intent intent = new Intent();
                                intent.setClass(mActivity, MeterBuildingActivityV2.class);
                                intent.putExtra("meterType", "5");
                                mActivity.startActivity(intent);
                            } else if (entity.flag.equals("AIRELECTRIC_METER")) {
                                Intent intent = new Intent();
                                intent.setClass(mActivity, MeterBuildingActivityV2.class);
                                intent.putExtra("meterType", "6");
                                mActivity.startActivity(intent);
                            } else if (entity.flag.equals("RENOVATION_INSPECTIONS")) {
                                // 工程三合一 - 装修巡检
                                Intent intent = new Intent();
                                intent.setClass(mActivity, InspectionThreeInOneActivity.class);
                                mActivity.startActivity(intent);
                            } else if (entity.flag.equals("EQUIPMENT_MAINTENANCE")) {
                                // 工程三合一 - 设备维保
                                Intent intent = new Intent();
                                intent.setClass(mActivity, MaintenanceThreeInOneActivity.class);
                                mActivity.startActivity(intent);
                            } else if (entity.flag.equals("CHK_ROOM")) {
                                Intent intent = new Intent();
                                intent.setClass(mActivity, CheckBatchActivityV3.class);
                                mActivity.startActivity(intent);
                            } else if (entity.flag.equals("EQU_INSPECTION")) {
                                DeviceInspectActivity.show(mActivity);
                            } else if (entity.flag.equals("PATROL_OFFLINE")) {
                                Intent intent = new Intent();
                                intent.setClass(mActivity, PatrolActivity.class);
                                mActivity.startActivity(intent);
                            } else {
                                // Any flag not matched above, including the flags that
                                // renderMenuLayout lists as ServiceVectorUtil constants, falls
                                // through to opening the entity's web address.
                                TargetDetailUtil.start(mActivity, entity.targetUrl);
                            }
                        });
                        renderMenuLayout(entity, menuV);
                        viewCache.getServiceVectorLyt().addView(menuV, i);
                    }
                }
                break;
        }
        return itemV;
    }

    /**
     * Creates a new DAO on each call and queries by the stored customer id, passing false as the
     * second argument. A null result counts as 0 rows.
     */
    private int getInspectionProjectSubmitDbSize() {
        InspectionProjectSubmitDao inspectionProjectSubmitDao = new InspectionProjectSubmitDao();
        ArrayList<InspectionProjectSubmitEntity> inspectionProjectSubmitEntities =
                inspectionProjectSubmitDao.findAllByUserId(LoginStoreUtil.getCustomerId(mActivity), false);
        if (inspectionProjectSubmitEntities == null) {
            inspectionProjectSubmitEntities = new ArrayList<>();
        }
        return inspectionProjectSubmitEntities.size();
    }

    /**
     * Same counting as the inspection version, but this DAO's lookup takes only the customer id. A
     * null result counts as 0 rows.
     */
    private int getMaintenanceProjectSubmitDbSize() {
        MaintenanceProjectSubmitDao maintenanceProjectSubmitDao = new MaintenanceProjectSubmitDao();
        ArrayList<MaintenanceProjectSubmitEntity> maintenanceProjectSubmitEntities =
                maintenanceProjectSubmitDao.findAllByUserId(LoginStoreUtil.getCustomerId(mActivity));
        if (maintenanceProjectSubmitEntities == null) {
            maintenanceProjectSubmitEntities = new ArrayList<>();
        }
        return maintenanceProjectSubmitEntities.size();
    }

    /**
     * Loads the icon through Glide, caching both the source and the transformed image on disk.
     * ic_portrait is shown while the image loads and is kept if the load fails.
     */
    private void renderPicIv(String imgUrl, ImageView picIv) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_portrait)
                .error(R.drawable.ic_portrait);
        Glide.with(mActivity)
                .load(imgUrl)
                .apply(options)
                .into(picIv);
    }

    /**
     * Tile width is the integer screen width divided by 4; for example, a 1080 px wide screen
     * gives 270 px per tile. The height wraps its content. LinearLayout params are used because
     * tiles are added to the LinearLayout returned by getServiceVectorLyt.
     */
    private void dealMenuLayoutParams(View menuV) {
        // four menu items per row
        int width = new ScreenUtil().getScreenWidth(mActivity) / 4;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.width = width;
        menuV.setLayoutParams(layoutParams);
    }

    /**
     * Shows and wires the upload icon only for flags that have an upload screen. Every other flag,
     * including those in the empty ServiceVectorUtil branches, leaves the icon with the visibility
     * set in the layout. Because the icon has its own click listener, a tap on it opens the upload
     * screen rather than the tile's own target.
     */
    private void renderMenuLayout(ServiceMenuListEntity.MenuEntity entity, View itemV) {
        ImageView menuIconIv = itemV.findViewById(R.id.iv_service_menu_icon);
        ImageView uploadIconIv = itemV.findViewById(R.id.iv_upload_icon);

        if (entity.flag.equals("WATER_METER")) {
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, MeterUploadActivity.class);
                intent.putExtra("meterType", "1");
                mActivity.startActivity(intent);
            });
        } else if (entity.flag.equals("AM_METER")) {
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, MeterUploadActivity.class);
                intent.putExtra("meterType", "2");
                mActivity.startActivity(intent);
            });
        } else if (entity.flag.equals("GAS_METER")) {
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, MeterUploadActivity.class);
                intent.putExtra("meterType", "3");
                mActivity.startActivity(intent);
            });
        } else if (entity.flag.equals("HOTWATER_METER")) {
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, MeterUploadActivity.class);
                intent.putExtra("meterType", "4");
                mActivity.startActivity(intent);
            });
        } else if (entity.flag.equals("HEAT_METER")) {
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, MeterUploadActivity.class);
                intent.putExtra("meterType", "5");
                mActivity.startActivity(intent);
            });
        } else if (entity.flag.equals("AIRELECTRIC_METER")) {
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, MeterUploadActivity.class);
                intent.putExtra("meterType", "6");
                mActivity.startActivity(intent);
            });
        } else if (entity.flag.equals("RENOVATION_INSPECTIONS")) {
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, InspectionUploadActivity.class);
                mActivity.startActivity(intent);
            });
        } else if (entity.flag.equals(ServiceVectorUtil.EMERGENT_EVENTS)) {

        } else if (entity.flag.equals("EQUIPMENT_MAINTENANCE")) {
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, MaintenanceUploadActivity.class);
                mActivity.startActivity(intent);
            });
        } else if (entity.flag.equals(ServiceVectorUtil.REPORT)) {

        } else if (entity.flag.equals(ServiceVectorUtil.VISITOR_CHECK)) {

        } else if (entity.flag.equals(ServiceVectorUtil.DISPATCH)) {

        } else if (entity.flag.equals(ServiceVectorUtil.REPAIR)) {

        } else if (entity.flag.equals(ServiceVectorUtil.QUERY)) {

        } else if (entity.flag.equals(ServiceVectorUtil.DECRATION)) {

        } else if (entity.flag.equals("CHK_ROOM")) {
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, CheckRoomUploadActivity.class);
                mActivity.startActivity(intent);
            });
        } else if (entity.flag.equals("EQU_INSPECTION")) {
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, InspectUploadActivity.class);
                mActivity.startActivity(intent);
            });
        } else if (entity.flag.equals("PATROL_OFFLINE")) {
            uploadIconIv.setVisibility(View.VISIBLE);
            uploadIconIv.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(mActivity, DealPatrolUploadActivity.class);
                mActivity.startActivity(intent);
            });
        } else if (entity.flag.equals(ServiceVectorUtil.CSC_OWNERMANAGE)) {

        } else if (entity.flag.equals(ServiceVectorUtil.QUALITY_EVAL)) {

        } else if (entity.flag.equals(ServiceVectorUtil.QUALITY_CHK)) {

        } else if (entity.flag.equals(ServiceVectorUtil.QUALITY_ORD)) {

        }

        // An empty menuIcon skips Glide, so the tile keeps whatever drawable the layout defines.
        // The menu name is set in every case.
        if (!entity.menuIcon.equals("")) {
            renderPicIv(entity.menuIcon, menuIconIv);
        }
        TextView menuNameTv = itemV.findViewById(R.id.tv_service_menu_name);
        menuNameTv.setText(entity.menuName);
    }

    /**
     * Reload works only when the host is a MainActivityV7, which rebuilds its window data through
     * initWindow(true). Under any other activity, a pull-to-refresh does nothing here.
     */
    @Override
    public void onRefresh() {
        if (mActivity instanceof MainActivityV7) {
            ((MainActivityV7) mActivity).initWindow(true);
        }
    }

    /**
     * Adds one row for the header ahead of the groups. For example, 3 groups in dataList give 4
     * rows.
     */
    @Override
    public int getCount() {
        return mDataEntity.dataList.size() + 1;
    }

    /**
     * The header row has no data object, so position 0 returns null. Every other position shifts
     * down by one into dataList.
     */
    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return null;
        }
        return mDataEntity.dataList.get(position - 1);
    }

    /**
     * Uses the row position as its id, so ids are not stable when groups are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Wraps a single inflated row. Each getter looks up its view by id on the first call and keeps
     * the result for later calls. A getter whose id is not present in the inflated layout returns
     * null, so each getter should only be called from the binding branch that matches that layout.
     */
    class ViewCache {
        private View baseView;
        private TextView pendingDealTv;
        private TextView barcodeTv;
        private TextView doorTv;
        private TextView startTheReceiptTv;
        private TextView serviceTitleTv;
        private LinearLayout serviceVectorLyt;
        private View cutLineIv;
        private View pendingUploadV;
        private View pendingDealV;
        private TextView pendingUploadTv;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public TextView getPendingDealTv() {
            if (pendingDealTv == null) {
                pendingDealTv = baseView.findViewById(R.id.tv_pending_deal);
            }
            return pendingDealTv;
        }

        public TextView getBarcodeTv() {
            if (barcodeTv == null) {
                barcodeTv = baseView.findViewById(R.id.tv_barcode);
            }
            return barcodeTv;
        }

        public TextView getDoorTv() {
            if (doorTv == null) {
                doorTv = baseView.findViewById(R.id.tv_door);
            }
            return doorTv;
        }

        public TextView getStartTheReceiptTv() {
            if (startTheReceiptTv == null) {
                startTheReceiptTv = baseView.findViewById(R.id.tv_start_the_receipt);
            }
            return startTheReceiptTv;
        }

        public TextView getServiceTitleTv() {
            if (serviceTitleTv == null) {
                serviceTitleTv = baseView.findViewById(R.id.tv_service_title);
            }
            return serviceTitleTv;
        }

        public LinearLayout getServiceVectorLyt() {
            if (serviceVectorLyt == null) {
                serviceVectorLyt = baseView.findViewById(R.id.lyt_hot_service_vector);
            }
            return serviceVectorLyt;
        }

        public View getCutLineIv() {
            if (cutLineIv == null) {
                cutLineIv = baseView.findViewById(R.id.iv_cut_line);
            }
            return cutLineIv;
        }

        public View getPendingUploadV() {
            if (pendingUploadV == null) {
                pendingUploadV = baseView.findViewById(R.id.lyt_pending_upload);
            }
            return pendingUploadV;
        }

        public View getPendingDealV() {
            if (pendingDealV == null) {
                pendingDealV = baseView.findViewById(R.id.lyt_pending_deal);
            }
            return pendingDealV;
        }

        public TextView getPendingUploadTv() {
            if (pendingUploadTv == null) {
                pendingUploadTv = baseView.findViewById(R.id.tv_pending_upload);
            }
            return pendingUploadTv;
        }
    }
}
