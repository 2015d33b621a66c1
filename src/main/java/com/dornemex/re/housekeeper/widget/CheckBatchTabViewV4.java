/*
 * Shows one ViewFlow page listing check buildings for a check type, fetched from the network and
 * cached in the local database. pageCheckBatchList shows a loading panel and calls NetController
 * on a worker thread, then posts the result to a Handler. On success the Handler replaces the
 * stored batches for the type, keeps each building's saved zip state and progress, writes the new
 * data and renders it. On failure or exception it renders from the database instead. Rendering
 * flattens batches into one building list for a single adapter, and downloadAll starts the insert
 * service for buildings whose zip is missing or failed.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.CheckBatchDao;
import com.dornemex.re.housekeeper.db.CheckBuildingDao;
import com.dornemex.re.housekeeper.model.CheckBatchEntity;
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.service.CheckRoomProjectInsertDbServiceV4;
import com.dornemex.re.housekeeper.ui.adapter.PageCheckBatchListAdapterV3;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 实现点检管理、复检的"房屋"tab定制的view
 */
public class CheckBatchTabViewV4 extends LinearLayout {

    private Activity mActivity;
    private LinearLayout mLayout;
    /**
     * Stays null until the first render. updateBooksLayout and getmEntities treat null as having
     * nothing to work on.
     */
    private PageCheckBatchListAdapterV3 mAdapter;
    /**
     * Handed to the list view through setmViewFlow on every render.
     */
    private ViewFlow mViewFlow;// 用来保证viewFlow can not scroll during ListView scrolling

    public CheckBatchTabViewV4(Activity context, AttributeSet attrs, ViewFlow viewFlow, String type, boolean bAutoUpdate) {
        super(context, attrs);
        mActivity = context;
        mViewFlow = viewFlow;
        init(type, bAutoUpdate);
    }

    public CheckBatchTabViewV4(Activity context, ViewFlow viewFlow, String type, boolean bAutoUpdate) {
        super(context);
        mActivity = context;
        mViewFlow = viewFlow;
        init(type, bAutoUpdate);
    }

    /**
     * Does nothing before the first load has created the adapter.
     */
    public void updateBooksLayout(String checkType) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.updateBooksLayout(checkType);
    }

    private void init(String checkType, boolean bAutoUpdate) {
        mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.layout_default_pull_2_refresh_list_in_view_flow, null);
        // The fetch result is posted to the Handler, so when this runs from the constructor on the
        // main thread, rendering cannot happen before addView below has attached the layout.
        pageCheckBatchList(mLayout, checkType, bAutoUpdate);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mLayout, layoutParams);
    }

    /**
     * Reuses the same inflated layout. Each call starts a new request thread, and the existing
     * adapter is updated rather than rebuilt.
     */
    public void renderDataLst(String checkType, boolean bAutoUpdate) {
        pageCheckBatchList(mLayout, checkType, bAutoUpdate);
    }

    /**
     * Flattens batches into one list and tags each building with its origin. For example, batch A
     * with 3 buildings and batch B with 2 give 5 entries; A's second building gets fromBatchIndex
     * 1 and fromBatchSize 3. The building objects themselves are changed in place and reused.
     */
    private ArrayList<CheckBuildingEntity> checkBatchListToCheckBuildingList(ArrayList<CheckBatchEntity> checkBatchLst) {
        ArrayList<CheckBuildingEntity> checkBuildingLst = new ArrayList<>();
        for (CheckBatchEntity checkBatch : checkBatchLst) {
            // Requires every batch to have a non-null checkBuildingList.
            for (int a = 0; a < checkBatch.checkBuildingList.size(); a++) {
                CheckBuildingEntity checkBuilding = checkBatch.checkBuildingList.get(a);

                // Each building gets its own new batch object holding only the eight copied
                // fields. Its building list is not copied.
                CheckBatchEntity fromCheckBatch = new CheckBatchEntity();
                fromCheckBatch.id = checkBatch.id;
                fromCheckBatch.name = checkBatch.name;
                fromCheckBatch.planTimeStr = checkBatch.planTimeStr;
                fromCheckBatch.projectName = checkBatch.projectName;
                fromCheckBatch.type = checkBatch.type;
                fromCheckBatch.ecId = checkBatch.ecId;
                fromCheckBatch.userId = checkBatch.userId;
                fromCheckBatch.projectId = checkBatch.projectId;
                checkBuilding.fromBatchEntity = fromCheckBatch;
                checkBuilding.fromBatchIndex = a;
                checkBuilding.fromBatchSize = checkBatch.checkBuildingList.size();
                checkBuildingLst.add(checkBuilding);
            }
        }
        return checkBuildingLst;
    }

    private void renderWindow(LinearLayout layout, String checkType, ArrayList<CheckBatchEntity> checkBatchLst, boolean bAutoUpdate) {
        View lyt_parent = layout.findViewById(R.id.lyt_parent);
        PullToRefreshListViewInViewFlow lst_default_list = (PullToRefreshListViewInViewFlow) lyt_parent.findViewById(R.id.lst_default_list);
        lst_default_list.setmViewFlow(mViewFlow);

        // The first render creates the adapter with this list view and checkType. Later renders
        // only swap the entities, update the auto-update flag and refresh, so checkType is not
        // passed to the adapter again here.
        if (mAdapter == null) {
            mAdapter = new PageCheckBatchListAdapterV3(lst_default_list, mActivity, checkType, checkBatchListToCheckBuildingList(checkBatchLst), bAutoUpdate);
        } else {
            mAdapter.setmEntities(checkBatchListToCheckBuildingList(checkBatchLst));
            mAdapter.setbAutoUpdate(bAutoUpdate);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Works over the adapter's current entities, so it does nothing before the first render. Each
     * building is re-read from the database, so the decision uses the stored zip state, not the
     * in-memory one.
     */
    public void downloadAll(String checkType) {
        for (CheckBuildingEntity checkBuilding : getmEntities()) {
            CheckBuildingEntity checkBuildingNew = new CheckBuildingDao().findByID(checkBuilding.checkBatchId, checkBuilding.buildingId, LoginStoreUtil.getEcId(mActivity), LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getUserName(mActivity), LoginStoreUtil.getProjectId(mActivity), checkType);
            // By precedence this reads (has an id AND empty state) OR failed state. A stored row
            // in the failed state is re-queued whether or not it has an id.
            if ((!TextUtil.isNull(checkBuildingNew.id) && checkBuildingNew.bookZipState.equals(""))
                    || checkBuildingNew.bookZipState.equals("book.zip.state.download.fail")) {
                Intent intent = new Intent(mActivity, CheckRoomProjectInsertDbServiceV4.class);
                // Rebuilds the key in the same batchId_buildingId_type form that insertToDbPart2
                // writes, so the entity sent to the service carries the matching row key.
                checkBuildingNew._id = checkBuilding.checkBatchId + "_" + checkBuildingNew.buildingId + "_" + checkType;
                checkBuildingNew.type = checkType;
                intent.putExtra("CheckBuildingEntity", checkBuildingNew);
                mActivity.startService(intent);
            }
        }
    }

    private List<CheckBuildingEntity> getmEntities() {
        if (mAdapter == null) {
            return new ArrayList<>();
        }
        return mAdapter.getmEntities();
    }

    private void pageCheckBatchList(final LinearLayout layout, final String type, final boolean bAutoUpdate) {
        View lyt_parent = layout.findViewById(R.id.lyt_parent);
        final View lyt_default_load_and_reload = lyt_parent.findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout lyt_default_load = (LinearLayout) lyt_parent.findViewById(R.id.lyt_default_load);
        final LinearLayout lyt_default_reload = (LinearLayout) lyt_parent.findViewById(R.id.lyt_default_reload);
        Button btn_default_reload = (Button) lyt_parent.findViewById(R.id.btn_default_reload);
        final View data = lyt_parent.findViewById(R.id.lst_default_list);

        // The no-argument Handler binds to the Looper of the thread that calls this method.
        // handleMessage, including all the database writes and reads below, runs on that thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Whatever the outcome, the loading and reload panels are hidden and the list is
                // shown.
                lyt_default_load_and_reload.setVisibility(LinearLayout.GONE);
                lyt_default_load.setVisibility(LinearLayout.GONE);
                lyt_default_reload.setVisibility(LinearLayout.GONE);
                data.setVisibility(LinearLayout.VISIBLE);

                NetResult netResult = new NetResult();
                switch (msg.what) {
                    // 2: 请求成功
                    case 2:
                        // Reached only when the status the worker copied into what equals 2. The
                        // worker sets what from the status only after checking it against
                        // ConstantUtil.STATUS_SUCCESS.
                        netResult = (NetResult) msg.obj;
                        ArrayList<CheckBatchEntity> entities = (ArrayList<CheckBatchEntity>) netResult.data;

                        // Deleting first means batches that are missing from the new server
                        // response do not stay in the database for this customer and project.
                        deleteAllByType(type);
                        insertToDb(type, entities);
                        renderWindow(layout, type, entities, bAutoUpdate);
                        break;

                    // 0: 网络异常, 使用本地数据
                    case 0:
                        // Also reached when the request throws, because a new Message has what 0
                        // and the worker then sets nothing.
                        renderWindowUseDbData(layout, type, mActivity.getString(R.string.net_error_hint), bAutoUpdate);
                        break;

                    // Any other value leaves the list as it was, although the loading panel is
                    // already hidden.
                    default:
                        break;
                }
            }

            private void deleteAllByType(String type) {
                new CheckBatchDao().deleteAllByType(type, LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getProjectId(mActivity));
            }

            // For each batch, the login fields and type are stamped on first. Then Part1 copies
            // the stored zip state onto the new buildings before Part2 writes them. Reversing the
            // two calls would overwrite the saved state with the server's. All batches are written
            // in one call after the loop.
            private void insertToDb(String type, ArrayList<CheckBatchEntity> entities) {
                ArrayList<CheckBatchEntity> batches = new ArrayList<>();
                for (CheckBatchEntity entity : entities) {
                    entity.ecId = LoginStoreUtil.getEcId(mActivity);
                    entity.userId = LoginStoreUtil.getCustomerId(mActivity);
                    entity.projectId = LoginStoreUtil.getProjectId(mActivity);
                    entity.type = type;
                    batches.add(entity);

                    // 保留数据库中已有的zip包状态
                    insertToDbPart1(entity.id, entity.name, entity.checkBuildingList, type);
                    insertToDbPart2(entity.id, entity.name, entity.checkBuildingList, type);
                }
                new CheckBatchDao().insertOrUpdateList(batches);
            }

            /**
             * 删除批次对应的万户状态
             * @param checkBatchId
             * @param type
             */
            @Deprecated
            private void deleteAllByCheckBatchId(String checkBatchId, String type) {
                new CheckBuildingDao().deleteAllByCheckBatchID(checkBatchId, LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getProjectId(mActivity), type);
            }

            // Matches new buildings to the stored buildings of the same batch and type by
            // buildingId. It copies bookZipState and processInfo from each match and marks the
            // stored entry with bHasSelf.
            private void insertToDbPart1(String checkBatchId, String checkBatchName, ArrayList<CheckBuildingEntity> checkBuildingLst, String type) {
                ArrayList<CheckBuildingEntity> checkBuildingLstInDb = new CheckBuildingDao().findAllByCheckBatchId(checkBatchId, LoginStoreUtil.getEcId(mActivity), LoginStoreUtil.getCustomerId(mActivity), "userName", LoginStoreUtil.getProjectId(mActivity), type);
                for (CheckBuildingEntity checkBuildingNew : checkBuildingLst) {
                    for (CheckBuildingEntity checkBuildingOld : checkBuildingLstInDb) {
                        // Requires a non-null buildingId on each new building. If several stored
                        // rows share a buildingId, the values from the last one in the stored list
                        // win.
                        if (checkBuildingNew.buildingId.equals(checkBuildingOld.buildingId)) {
                            checkBuildingNew.bookZipState = checkBuildingOld.bookZipState;
                            checkBuildingNew.processInfo = checkBuildingOld.processInfo;
                            checkBuildingOld.bHasSelf = true;
                        }
                    }
                }
                for (Iterator<CheckBuildingEntity> it = checkBuildingLstInDb.iterator(); it.hasNext(); ) {
                    CheckBuildingEntity checkBuildingOld = it.next();
                    if (checkBuildingOld.bHasSelf == false) {
                        it.remove();
                    }
                }
            }

            // Stamps login ownership, the batch link and the key on each building. For example,
            // batch "b1", building "7" and type "t" give the _id "b1_7_t", which is the form
            // downloadAll rebuilds.
            private void insertToDbPart2(String checkBatchId, String checkBatchName, ArrayList<CheckBuildingEntity> entities, String type) {
                ArrayList<CheckBuildingEntity> buildings = new ArrayList<>();
                for (CheckBuildingEntity entity : entities) {
                    entity.ecId = LoginStoreUtil.getEcId(mActivity);
                    entity.userId = LoginStoreUtil.getCustomerId(mActivity);
                    entity.projectId = LoginStoreUtil.getProjectId(mActivity);
                    entity.checkBatchId = checkBatchId;
                    entity.checkBatchName = checkBatchName;
                    entity.type = type;
                    entity._id = checkBatchId + "_" + entity.buildingId + "_" + type;
                    buildings.add(entity);
                }
                new CheckBuildingDao().insertOrUpdateList(buildings);
            }
        };

        // Shows the loading panel and hides the list before the worker starts, so a stale list is
        // never shown while the request is in flight.
        lyt_default_load_and_reload.setVisibility(LinearLayout.VISIBLE);
        lyt_default_load.setVisibility(LinearLayout.VISIBLE);
        lyt_default_reload.setVisibility(LinearLayout.GONE);
        data.setVisibility(LinearLayout.GONE);
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    NetController nController = new NetController(mActivity);
                    NetResult netResult = nController.pageCheckBatchList(type);
                    // On success, the status and the result travel in the message. Any other
                    // status is sent as what 0, which selects the local-data path.
                    if (netResult.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = netResult.status;
                        msg.obj = netResult;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent after the try block, so the Handler is notified even when the request
                // throws.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Offline path: loads the stored batches for the type and the login values, then loads each
     * batch's buildings with the same filters, and renders through the same renderWindow as the
     * online path.
     */
    private void renderWindowUseDbData(final LinearLayout layout, String type, String errorHint, final boolean bAutoUpdate) {
        String ecId = LoginStoreUtil.getEcId(mActivity);
        String userId = LoginStoreUtil.getCustomerId(mActivity);
        String userName = LoginStoreUtil.getUserName(mActivity);
        String projectId = LoginStoreUtil.getProjectId(mActivity);

        ArrayList<CheckBatchEntity> entities = null;
        entities = new CheckBatchDao().findAllByType(type, ecId, userId, userName, projectId);
        // A null result from the database is treated as an empty list, so rendering still replaces
        // the adapter contents.
        if (entities == null) {
            entities = new ArrayList<>();
        }
        if (entities.size() == 0) {
            // The error hint is shown only when nothing is stored. With cached data, the network
            // failure is not reported to the user.
            Toast.makeText(mActivity, errorHint, Toast.LENGTH_SHORT).show();
        }
        for (CheckBatchEntity entity : entities) {
            entity.checkBuildingList = new CheckBuildingDao().findAllByCheckBatchId(entity.id, ecId, userId, userName, projectId, type);
        }

        renderWindow(layout, type, entities, bAutoUpdate);
    }


}
