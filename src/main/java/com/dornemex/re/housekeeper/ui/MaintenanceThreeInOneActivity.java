/*
 * Lists today's maintenance tasks for the logged-in user and project from the local database, one
 * row per task with its device attached. When none are stored for today, showTasks downloads the
 * task list once, stores each device and its tasks through the DAOs, then lists again. Tapping a
 * task opens MaintenanceProjectTabActivity for its device, and a RESULT_OK return re-reads the
 * list so entered results show. Both the download callback and onActivityResult end in showTasks,
 * so the list always comes from the database.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The equipment maintenance of today: the maintenance tasks of the user's devices, downloaded
 * once when the phone holds none for today. A task opens the entry of its device's tasks
 * (MaintenanceProjectTabActivity), which keeps the results for upload; an entered task shows as
 * saved.
 */
public class MaintenanceThreeInOneActivity extends AppCompatActivity {
    /**
     * Request code for MaintenanceProjectTabActivity, checked in onActivityResult.
     */
    private static final int REQUEST_ENTRY = 24;

    private BaseQuickAdapter<MaintenanceProjectEntity, BaseViewHolder> mAdapter;
    /**
     * Set before the request, so a download that brings no tasks today, or that fails, ends in the
     * empty view instead of looping back into download.
     */
    private boolean mDownloaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_maintenance_three_in_one);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.k_maintenance_title);

        RecyclerView rvTasks = findViewById(R.id.rv_maintenance);
        rvTasks.setLayoutManager(new LinearLayoutManager(this));
        // equipmentEnity must be set on every item before it is bound; showTasks does this for
        // each task it lists.
        mAdapter = new BaseQuickAdapter<MaintenanceProjectEntity, BaseViewHolder>(R.layout.item_devices_group_main) {
            @Override
            protected void convert(BaseViewHolder helper, MaintenanceProjectEntity item) {
                helper.setText(R.id.tv_device_name, "设备名称：" + item.equipmentEnity.equName);
                helper.setText(R.id.tv_component_name, "部件名称：" + item.equPartName);
                helper.setText(R.id.tv_main_requirement, item.partParam);
                // setGone takes visibility, so the saved hint shows only for status "5" and is
                // hidden otherwise. The check box is hidden on every row.
                helper.setText(R.id.tv_level, R.string.db_save_success_hint);
                helper.setGone(R.id.tv_level, "5".equals(item.status));
                helper.setGone(R.id.cb_inspection_status, false);
            }
        };
        // The device and the task's equPartIdAddPlanDate key let the tab screen open this device
        // on this task.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MaintenanceProjectEntity item = mAdapter.getData().get(position);
            Intent intent = new Intent(this, MaintenanceProjectTabActivity.class);
            intent.putExtra("MaintenanceEquipmentEntity", item.equipmentEnity);
            intent.putExtra("currentMainID", item.equPartIdAddPlanDate);
            startActivityForResult(intent, REQUEST_ENTRY);
        });
        mAdapter.bindToRecyclerView(rvTasks);
        mAdapter.setEmptyView(View.inflate(this, R.layout.k_view_empty, null));
        showTasks();
    }

    /**
     * Lists today's tasks as last entered; with none on the phone they are downloaded first.
     */
    private void showTasks() {
        String userId = LoginStoreUtil.getCustomerId(this);
        String projectId = LoginStoreUtil.getProjectId(this);
        String today = CalendarTools.getCurrentDate();
        MaintenanceProjectSubmitDao submitDao = new MaintenanceProjectSubmitDao();
        ArrayList<MaintenanceProjectEntity> tasks = new ArrayList<>();
        for (MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity device
                : new MaintenanceEquipmentDao().findAllByPlanDate(userId, projectId, today)) {
            // The empty string is passed as the third filter. The device id, user, project and
            // today's date match the fields that store copies onto each task.
            for (MaintenanceProjectEntity task : new MaintenanceProjectDao().findAll(device.equId, userId, "", projectId, today)) {
                // Replaces the stored task with what getSubmitEntityFromDb returns, so the row
                // reflects an entered result when there is one. The device is reattached because
                // the rows read it from equipmentEnity.
                MaintenanceProjectEntity entered = submitDao.getSubmitEntityFromDb(task, this);
                entered.equipmentEnity = device;
                tasks.add(entered);
            }
        }
        // An empty list triggers a download only once per screen instance. After that, an empty
        // result falls through to setNewData and the empty view.
        if (tasks.isEmpty() && !mDownloaded) {
            download(today);
            return;
        }
        mAdapter.setNewData(tasks);
    }

    private void download(String today) {
        mDownloaded = true;
        // bindUntilDestroy drops the callback once the activity is destroyed, so store and
        // showTasks never run on a finished screen.
        RetrofitManager.getService().getMaintenanceTaskList(today)
                .compose(RxUtils.bindUntilDestroy(this))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity>>(true) {
                    @Override
                    protected void onSuccess(List<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> devices) {
                        // The download is stored before listing, because showTasks reads only the
                        // database.
                        store(devices);
                        showTasks();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        // After the base class handles the failure, the list is still shown from
                        // whatever the database holds.
                        showTasks();
                    }
                });
    }

    /**
     * Keeps the downloaded devices and their tasks as the user's, keyed by id and plan date.
     */
    private void store(List<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> devices) {
        MaintenanceEquipmentDao deviceDao = new MaintenanceEquipmentDao();
        MaintenanceProjectDao taskDao = new MaintenanceProjectDao();
        for (MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity device : devices) {
            // The key joins id and plan date, so equId 12 with plan date d gives "12_d", and one
            // device planned on two dates gives two keys.
            device.equIdAddPlanDate = device.equId + "_" + device.planDate;
            // The login values are stamped on each device so that findAllByPlanDate can find it by
            // user and project.
            device.ecId = LoginStoreUtil.getEcId(this);
            device.userId = LoginStoreUtil.getCustomerId(this);
            device.userName = LoginStoreUtil.getUserName(this);
            device.projectId = LoginStoreUtil.getProjectId(this);
            deviceDao.insertOrUpdate(device);
            for (MaintenanceProjectEntity task : device.mainProList) {
                // Each task gets the same id-and-date key form plus its device's id, name and
                // login fields, which is what the per-device findAll in showTasks filters on.
                task.equPartIdAddPlanDate = task.equPartId + "_" + task.planDate;
                task.equId = device.equId;
                task.equName = device.equName;
                task.ecId = device.ecId;
                task.userId = device.userId;
                task.userName = device.userName;
                task.projectId = device.projectId;
                taskDao.insertOrUpdate(task);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return re-reads the list; cancelling keeps the rows as shown.
        if (requestCode == REQUEST_ENTRY && resultCode == RESULT_OK) {
            showTasks();
        }
    }
}
