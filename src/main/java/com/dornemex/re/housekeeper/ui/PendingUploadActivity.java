/*
 * Base for the screens that list data waiting on the device and upload it. loadPending runs on an
 * io thread through RxJava and fills the list on the main thread. The upload button, when the list
 * is not empty, disables itself and calls upload. The subclass's upload must end with an
 * ACTION_TASK_FINISH broadcast; the receiver then re-enables the button and reloads with a success
 * or failure toast. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The upload screens: what of one kind waits on the device to be uploaded, one line each, and a
 * button that has it uploaded. The upload runs elsewhere and says it is done with the broadcast
 * "action_task_finish"; the list is then read again.
 */
public abstract class PendingUploadActivity extends AppCompatActivity {
    /**
     * Subclasses broadcast this once their upload has finished. No payload is read from it.
     */
    public static final String ACTION_TASK_FINISH = "action_task_finish";

    private ArrayAdapter<String> mAdapter;
    private TextView mTvEmpty;
    private Button mBtnUpload;
    /**
     * The latest list load, kept so a newer load or onDestroy can dispose of it.
     */
    private Disposable mLoading;

    private final BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The button is enabled again only here, so it stays disabled for as long as no
            // broadcast arrives.
            mBtnUpload.setEnabled(true);
            load(true);
        }
    };

    /** The screen's title. */
    protected abstract String getUploadTitle();

    /** The lines of what waits to be uploaded; read off the main thread. */
    protected abstract List<String> loadPending();

    /** Has what waits uploaded. */
    protected abstract void upload();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_pending_upload);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getUploadTitle());
        mTvEmpty = findViewById(R.id.tv_empty);
        ListView listView = findViewById(R.id.lv_pending);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(mAdapter);
        mBtnUpload = findViewById(R.id.btn_upload);
        mBtnUpload.setOnClickListener(v -> {
            // The check looks at the lines already shown, so a tap before the first load returns
            // counts as empty.
            if (mAdapter.isEmpty()) {
                Toast.makeText(this, R.string.k_upload_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // Disabling first keeps a second tap from starting another upload while one runs.
            mBtnUpload.setEnabled(false);
            upload();
        });
        // Registered before the first load, so a finish broadcast arriving during it still
        // triggers a reload.
        registerReceiver(mFinishReceiver, new IntentFilter(ACTION_TASK_FINISH));
        load(false);
    }

    private void load(boolean afterUpload) {
        // Disposing the previous load means only the newest read updates the list, so an older,
        // slower read cannot overwrite it.
        if (mLoading != null) {
            mLoading.dispose();
        }
        mLoading = Observable.fromCallable(this::loadPending)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lines -> {
                    mAdapter.clear();
                    mAdapter.addAll(lines);
                    mTvEmpty.setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
                    // After an upload, an empty list counts as success. One remaining line is
                    // enough to report failure, which matches the meter upload keeping readings
                    // that fail.
                    if (afterUpload) {
                        Toast.makeText(this, lines.isEmpty() ? R.string.k_upload_success : R.string.k_upload_failed,
                                Toast.LENGTH_SHORT).show();
                    }
                }, e -> LogUtils.e("pending upload", e));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mFinishReceiver);
        // Disposing the load stops its callback from touching the adapter and views after the
        // screen is gone.
        if (mLoading != null) {
            mLoading.dispose();
        }
        super.onDestroy();
    }
}
