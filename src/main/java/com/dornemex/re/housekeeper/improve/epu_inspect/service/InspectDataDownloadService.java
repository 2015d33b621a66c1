package com.dornemex.re.housekeeper.improve.epu_inspect.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dornemex.re.housekeeper.db.InspectEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectProjectDao;
import com.dornemex.re.housekeeper.improve.common.bean.PageListBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.epu_inspect.bean.InspectDownloadBean;
import com.dornemex.re.housekeeper.improve.event.InspectDownloadEvent;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the devices of the equipment types queued under "DownloadBeans", one type after the
 * other: every page of the type's devices and the check-in records of the chosen last months, so
 * device inspection works offline. Each change of a type's state is posted as an
 * InspectDownloadEvent; a bound screen reads the queue from waitingList.
 */
public class InspectDataDownloadService extends Service {
    private static final int PAGE_SIZE = 20;

    /** the types queued, downloading and done, in the order they were asked for */
    public final List<InspectDownloadBean> waitingList = Collections.synchronizedList(new ArrayList<>());

    private final DownloadBinder mBinder = new DownloadBinder();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public class DownloadBinder extends Binder {
        public InspectDataDownloadService getService() {
            return InspectDataDownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        ArrayList<InspectDownloadBean> beans = intent == null ? null
                : (ArrayList<InspectDownloadBean>) intent.getSerializableExtra("DownloadBeans");
        if (beans != null) {
            for (InspectDownloadBean bean : beans) {
                queue(bean);
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * A type already waiting or downloading is not queued twice.
     */
    private void queue(InspectDownloadBean bean) {
        synchronized (waitingList) {
            for (InspectDownloadBean queued : waitingList) {
                if (queued.ID.equals(bean.ID)) {
                    if (queued.status == InspectDownloadBean.STATUS_WAITING
                            || queued.status == InspectDownloadBean.STATUS_STARTING
                            || queued.status == InspectDownloadBean.STATUS_DOWNLOADING) {
                        return;
                    }
                    waitingList.remove(queued);
                    break;
                }
            }
            bean.status = InspectDownloadBean.STATUS_WAITING;
            bean.progressCount = 0;
            waitingList.add(bean);
        }
        post(bean);
        mExecutor.execute(() -> download(bean));
    }

    private void download(InspectDownloadBean bean) {
        bean.status = InspectDownloadBean.STATUS_STARTING;
        post(bean);
        String ecId = LoginStoreUtil.getEcId(this);
        String userId = LoginStoreUtil.getCustomerId(this);
        String userName = LoginStoreUtil.getUserName(this);
        String projectId = LoginStoreUtil.getProjectId(this);
        try {
            InspectEquipmentDao equipmentDao = new InspectEquipmentDao();
            int current = 1;
            while (true) {
                HttpResponse<PageListBean<InspectEquipmentEntity>> response = RetrofitManager.getService()
                        .getInspectEquipmentList(bean.ID, current, PAGE_SIZE).blockingFirst();
                if (response == null || !response.isSuccess() || response.getResult() == null) {
                    throw new IllegalStateException(response == null ? "no answer" : response.getMsg());
                }
                PageListBean<InspectEquipmentEntity> page = response.getResult();
                List<InspectEquipmentEntity> rows = page.rows == null ? new ArrayList<>() : page.rows;
                for (InspectEquipmentEntity entity : rows) {
                    entity.id = userId + "_" + projectId + "_" + entity.equID;
                    entity.equTypeID = bean.ID;
                    entity.ecId = ecId;
                    entity.userId = userId;
                    entity.userName = userName;
                    entity.projectId = projectId;
                }
                equipmentDao.insertOrUpdateList(rows);
                bean.total = page.total;
                bean.progressCount = Math.min(page.total, bean.progressCount + rows.size());
                bean.status = InspectDownloadBean.STATUS_DOWNLOADING;
                post(bean);
                if (rows.isEmpty() || bean.progressCount >= page.total) {
                    break;
                }
                current++;
            }

            HttpResponse<List<InspectProjectEntity>> records = RetrofitManager.getService()
                    .getInspectRecordList(bean.ID, bean.month).blockingFirst();
            if (records == null || !records.isSuccess()) {
                throw new IllegalStateException(records == null ? "no answer" : records.getMsg());
            }
            if (records.getResult() != null) {
                for (InspectProjectEntity record : records.getResult()) {
                    record.idAddPlanDate = record.id + "_" + record.inspectDate;
                }
                new InspectProjectDao().insertOrUpdateList(records.getResult());
            }
            bean.status = InspectDownloadBean.STATUS_DONE;
        } catch (Exception e) {
            LogUtils.e("设备数据下载", e);
            bean.status = InspectDownloadBean.STATUS_FAILED;
        }
        post(bean);
    }

    private void post(InspectDownloadBean bean) {
        EventBus.getDefault().post(new InspectDownloadEvent(bean));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mExecutor.shutdownNow();
    }
}
