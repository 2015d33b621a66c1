/*
 * Lists room-check buildings with the state of each building's offline download and reacts to the
 * download's progress broadcasts. The constructor attaches the adapter and registers a receiver.
 * Attach and detach of the list view then register and unregister it again, refreshing states on
 * re-attach. Each broadcast makes updateBooksLayout re-read every building's stored state and
 * progress through CheckBuildingDao by a composed id. startDownload builds that same id and marks
 * the building as downloading before starting the service. autoDownload starts every building
 * neither done nor in progress when auto-update is on, whenever the list or the flag changes.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckBuildingDao;
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.service.CheckRoomProjectInsertDbServiceV4;
import com.dornemex.re.housekeeper.ui.CheckRoomListActivity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListViewInViewFlow;

import java.util.ArrayList;

/**
 * The buildings of the room-check batches (the batch's name heads its first building), each with
 * the state of its offline download: "download" starts it (CheckRoomProjectInsertDbServiceV4),
 * a downloaded building opens its rooms. With bAutoUpdate the buildings not downloaded yet start
 * downloading as soon as they are shown. The download's broadcasts redraw the states.
 */
public class PageCheckBatchListAdapterV3 extends BaseAdapter {
    /**
     * These are compared with equals against bookZipState. A null or any other value counts as not
     * downloaded.
     */
    private static final String STATE_DONE = "book.zip.state.download.done";
    private static final String STATE_ING = "book.zip.state.download.ing";
    private static final String STATE_FAIL = "book.zip.state.download.fail";

    private final Activity mActivity;
    private final String mCheckType;
    private ArrayList<CheckBuildingEntity> mEntities;
    private boolean bAutoUpdate;
    /**
     * This prevents the receiver from being registered twice when the list view is re-attached.
     */
    private boolean bReceiverRegistered;

    private final BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's content is not read. Every building is re-read for this adapter's check
            // type.
            updateBooksLayout(mCheckType);
        }
    };

    public PageCheckBatchListAdapterV3(final PullToRefreshListViewInViewFlow listView, Activity activity, String checkType,
                                       ArrayList<CheckBuildingEntity> entities, boolean autoUpdate) {
        mActivity = activity;
        mCheckType = checkType;
        mEntities = entities == null ? new ArrayList<>() : entities;
        bAutoUpdate = autoUpdate;
        listView.setAdapter(this);
        mActivity.registerReceiver(mDownloadReceiver, new IntentFilter(ConstantUtil.RECEIVER_CHECK_ROOM_BASE_INFO_DOWNLOAD_UPDATE));
        bReceiverRegistered = true;
        listView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!bReceiverRegistered) {
                    mActivity.registerReceiver(mDownloadReceiver, new IntentFilter(ConstantUtil.RECEIVER_CHECK_ROOM_BASE_INFO_DOWNLOAD_UPDATE));
                    bReceiverRegistered = true;
                    // Broadcasts sent while detached were missed, so states are re-read as soon as
                    // the receiver is back.
                    updateBooksLayout(mCheckType);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                try {
                    // The flag is cleared before the call, so the next attach registers again even
                    // if unregistering throws.
                    bReceiverRegistered = false;
                    mActivity.unregisterReceiver(mDownloadReceiver);
                } catch (IllegalArgumentException e) {
                    // already gone
                }
            }
        });
        // This runs after setAdapter, so the list is already bound when buildings switch to
        // downloading.
        autoDownload();
    }

    public ArrayList<CheckBuildingEntity> getmEntities() {
        return mEntities;
    }

    public void setmEntities(ArrayList<CheckBuildingEntity> entities) {
        mEntities = entities == null ? new ArrayList<>() : entities;
        // This does not redraw itself. Only buildings that autoDownload starts change state in
        // memory.
        autoDownload();
    }

    public void setbAutoUpdate(boolean autoUpdate) {
        bAutoUpdate = autoUpdate;
        autoDownload();
    }

    /** Reads the buildings' download states again and redraws. */
    public void updateBooksLayout(String checkType) {
        // A new dao is made on each call. Buildings with no stored record keep their current state
        // and progress.
        CheckBuildingDao dao = new CheckBuildingDao();
        for (CheckBuildingEntity building : mEntities) {
            // The id has the form batch_building_type, the same form startDownload gives to _id.
            // For example, batch "7", building "12" and type "A" give "7_12_A".
            CheckBuildingEntity stored = dao.queryByID(building.checkBatchId + "_" + building.buildingId + "_" + checkType);
            if (stored != null) {
                building.bookZipState = stored.bookZipState;
                building.processInfo = stored.processInfo;
            }
        }
        notifyDataSetChanged();
    }

    private void autoDownload() {
        if (!bAutoUpdate) {
            return;
        }
        for (CheckBuildingEntity building : mEntities) {
            // Done and in-progress buildings are skipped. Because startDownload sets STATE_ING
            // first, calling this again from setmEntities or setbAutoUpdate does not restart a
            // building already started here. Failed and not-yet-downloaded buildings do start.
            if (!STATE_DONE.equals(building.bookZipState) && !STATE_ING.equals(building.bookZipState)) {
                startDownload(building);
            }
        }
    }

    private void startDownload(CheckBuildingEntity building) {
        // Id, type and state are set on the entity before it is put in the intent, so the service
        // receives them. The row shows downloading on its next bind.
        building._id = building.checkBatchId + "_" + building.buildingId + "_" + mCheckType;
        building.type = mCheckType;
        building.bookZipState = STATE_ING;
        Intent intent = new Intent(mActivity, CheckRoomProjectInsertDbServiceV4.class);
        intent.putExtra("CheckBuildingEntity", building);
        mActivity.startService(intent);
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every bind, so a click listener set for one state, such as
        // the done row's open action, cannot stay on a row that now shows another state.
        View view = mActivity.getLayoutInflater().inflate(R.layout.k_item_check_building, parent, false);
        final CheckBuildingEntity building = mEntities.get(position);
        TextView batchTv = view.findViewById(R.id.tv_title);
        // Only a batch's first building, fromBatchIndex 0, shows the batch name and plan time as a
        // header.
        if (building.fromBatchIndex == 0 && building.fromBatchEntity != null) {
            batchTv.setVisibility(View.VISIBLE);
            batchTv.setText(building.fromBatchEntity.name + "  " + building.fromBatchEntity.planTimeStr);
        } else {
            batchTv.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(building.buildingName);
        TextView stateTv = view.findViewById(R.id.tv_status);
        TextView actionTv = view.findViewById(R.id.tv_download);
        if (STATE_DONE.equals(building.bookZipState)) {
            stateTv.setText(R.string.check_building_downloaded_hint);
            actionTv.setText(R.string.check_building_open_hint);
            view.setOnClickListener(v -> openRooms(building));
            actionTv.setOnClickListener(v -> openRooms(building));
        } else if (STATE_ING.equals(building.bookZipState)) {
            // While downloading, the state text shows the stored progress text, and the action
            // text has no click.
            stateTv.setText(building.processInfo);
            actionTv.setText(R.string.downloading_hint);
            actionTv.setOnClickListener(null);
        } else {
            stateTv.setText(STATE_FAIL.equals(building.bookZipState) ? R.string.check_building_download_failed_hint
                    : R.string.check_building_not_downloaded_hint);
            actionTv.setText(R.string.check_building_download_hint);
            actionTv.setOnClickListener(v -> {
                // The download starts and the list redraws at once, so the row switches to
                // downloading before any broadcast arrives.
                startDownload(building);
                notifyDataSetChanged();
            });
        }
        return view;
    }

    private void openRooms(CheckBuildingEntity building) {
        Intent intent = new Intent(mActivity, CheckRoomListActivity.class);
        intent.putExtra("CheckBuildingEntity", building);
        intent.putExtra("type", mCheckType);
        mActivity.startActivity(intent);
    }
}
