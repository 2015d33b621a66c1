/*
 * Shows the pending counts for equipment inspection, maintenance and patrol from the
 * CountInfoEntity passed in the intent, and opens each kind's task screen on a tap. A receiver,
 * registered in onCreate and unregistered in onDestroy, listens for download update broadcasts.
 * Each broadcast sets the state text of the row for its DownloadType.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolActivity;
import com.dornemex.re.housekeeper.model.HomePageDataEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;

/**
 * The tasks waiting on the user, by kind (equipment inspection, maintenance, patrol), each with
 * its count; a kind opens its task screen. While a kind's tasks download, its row shows the
 * progress the download broadcasts.
 */
public class PendingDealActivity extends Activity {

    /** The kind of task a download broadcast is about. */
    public enum DownloadType {
        INSPECTION,
        MAINTENANCE,
        PATROL
    }

    /**
     * Registered for this screen's lifetime, so state updates reach only an open screen.
     */
    private final BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadType type = (DownloadType) intent.getSerializableExtra("DownloadType");
            boolean ended = intent.getBooleanExtra(ConstantUtil.ON_DOWNLOAD_SERIVE_KEY_SWITCH_DOWNLOAD_STATE, false);
            // INSPECTION and MAINTENANCE pick their own rows. Any other value, including a missing
            // or null type, updates the patrol row.
            TextView state = findViewById(type == DownloadType.INSPECTION ? R.id.tv_inspection_state
                    : type == DownloadType.MAINTENANCE ? R.id.tv_maintenance_state : R.id.tv_patrol_state);
            // A missing end flag reads as false, so the row shows the downloading hint. A true
            // flag clears the text.
            state.setText(ended ? "" : getString(R.string.downloading_hint));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_pending_deal);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.pending_deal_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        HomePageDataEntity.CountInfoEntity counts =
                (HomePageDataEntity.CountInfoEntity) getIntent().getSerializableExtra("HomePageCountInfoEntity");
        // A missing extra falls back to a fresh CountInfoEntity, so the count lines always have an
        // object to read from.
        if (counts == null) {
            counts = new HomePageDataEntity.CountInfoEntity();
        }
        ((TextView) findViewById(R.id.tv_inspection_count)).setText(counts.equPatrol.count);
        ((TextView) findViewById(R.id.tv_maintenance_count)).setText(counts.equMaiPlan.count);
        ((TextView) findViewById(R.id.tv_patrol_count)).setText(counts.qyPatrol.count);
        findViewById(R.id.lyt_inspection).setOnClickListener(v ->
                startActivity(new Intent(this, InspectionThreeInOneActivity.class)));
        findViewById(R.id.lyt_maintenance).setOnClickListener(v ->
                startActivity(new Intent(this, MaintenanceThreeInOneActivity.class)));
        findViewById(R.id.lyt_patrol).setOnClickListener(v ->
                startActivity(new Intent(this, PatrolActivity.class)));
        registerReceiver(mDownloadReceiver, new IntentFilter(ConstantUtil.RECEIVER_BOOKSHELF_ACTIVITY_DOWNLOAD_UPDATE));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mDownloadReceiver);
        super.onDestroy();
    }
}
