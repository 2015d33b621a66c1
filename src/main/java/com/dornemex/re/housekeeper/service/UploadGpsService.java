/*
 * Tracks the device position and uploads GPS fixes against today's patrol task whose time window
 * contains the current time. onCreate starts a location client and requests today's tasks, which
 * fill list and select taskId. Each usable fix either uses that id or first re-selects one from
 * list. When an upload reports its task complete, the callback selects again, and a task list that
 * comes back empty stops the service.
 */
package com.dornemex.re.housekeeper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.bean.TaskInfoBean;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.UploadGpsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

public class UploadGpsService extends Service {
    private String taskId = "";
    /**
     * Today's tasks as received, kept so the listener can pick a new task as time windows open and
     * close.
     */
    private List<TaskInfoBean> list = new ArrayList<>();
    protected LocationClient mLocClient;

    @Override
    public void onCreate() {
        super.onCreate();
        initLocClient();
        getTask();
        LogUtils.e("上传GPS的服务启动");
    }

    private void getTask() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String timeString = simpleDateFormat.format(date);
        RetrofitManager.getService().getTaskid(timeString)
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<TaskInfoBean>>() {
                    @Override
                    protected void onSuccess(List<TaskInfoBean> taskInfoBeans) {
                        // Selection happens right away; fixes that arrive before this response
                        // find the list empty and upload nothing, though their coordinates are
                        // still saved.
                        if (!ListUtils.isEmpty(taskInfoBeans)) {
                            list.addAll(taskInfoBeans);
                            parseTaskId(taskInfoBeans);
                        } else {
                            stopSelf();
                        }
                    }
                });
    }

    private BDAbstractLocationListener mBDAbstractLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // 61: GPS定位结果
            if (null != bdLocation && bdLocation.getLocType() == 61) {
                // Double.MIN_VALUE in either coordinate is taken as no position, and such fixes
                // are neither uploaded nor saved.
                if (bdLocation.getLatitude() != Double.MIN_VALUE
                        && bdLocation.getLongitude() != Double.MIN_VALUE) {
                    LogUtils.e("收到定位的经纬度==》方向：" + bdLocation.getDirection() + ",纬度："
                            + bdLocation.getLatitude() + "，经度：" + bdLocation.getLongitude() + ",时间：" + bdLocation.getTime() + ",描述：" + bdLocation.getLocationDescribe() + ",地址：" + bdLocation.getAddrStr() + ",精度：" + bdLocation.getRadius());
                    // While no task is selected, each fix searches again, so a window that opens
                    // later is picked up.
                    if (TextUtils.isEmpty(taskId)) {
                        parseTaskId(list);
                    }
                    if (!TextUtils.isEmpty(taskId)) {
                        // The callback re-selects the task for the current time. If no task window
                        // contains now, taskId is cleared.
                        UploadGpsUtils.uploadGps(bdLocation.getLongitude(), bdLocation.getLatitude(), taskId, () -> {
                            // 当前任务已完成,获取下一条任务
                            parseTaskId(list);
                        });
                    }
                    // Saved for every usable fix, with or without a selected task.
                    LoginStoreUtil.saveCurrentLongitude(String.valueOf(bdLocation.getLongitude()));
                    LoginStoreUtil.saveCurrentLatitude(String.valueOf(bdLocation.getLatitude()));
                }
            }
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType,
                                           String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType,
                    diagnosticMessage);
            LogUtils.d("locType:" + locType + ",diagnosticType:" + diagnosticType + ",diagnosticMessage:" + diagnosticMessage);
        }
    };

    /**
     * SneakyThrows lets any checked exception from the client setup leave the method without a
     * throws clause.
     */
    @SneakyThrows
    private void initLocClient() {
        mLocClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        /**
         * 设置定位模式
         */
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置定位结果类型
        option.setCoorType("bd09ll");
        // 设置是否打开GPS
        option.setOpenGps(true);
        /**
         * 是否需要地址信息
         */
        option.setIsNeedAddress(true);
        /**
         * 设置扫描间隔 不能小于1000 (ms)
         */
        option.setScanSpan(1000*60*2/3);
        /**
         * 设置获取位置相关描述
         */

        option.setIsNeedLocationDescribe(true);

        /**
         * 设置定位服务名称
         */

        option.setServiceName("com.baidu.location.service_v2.9");

        /**
         * 设置定位SDK可以获取到的地址类型
         */

        option.setAddrType("all");

        /**
         * 设置定位优先级
         */

        option.setPriority(1);

        // The scan span set above works out to 1000*60*2/3 = 40000 ms, so the client reports about
        // every 40 seconds.
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(mBDAbstractLocationListener);
        mLocClient.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("上传GPS的服务销毁");
        // Stops location updates and drops both the client and listener references.
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient = null;
            mBDAbstractLocationListener = null;
        }
    }

    /**
     * 将当天的时间(HH:mm)转换为自1970年1月1日起经过的毫秒数
     */
    public static long getTaskTime(String time) throws ParseException {
        // For example, "08:30" becomes today's date plus " 08:30:00", parsed in the device's
        // default time zone into epoch milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(getTimeString() + " " + time + ":00");
        return date.getTime();
    }

    public static String getTimeString() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    /**
     * 从合法的当前任务中获取id
     */
    private void parseTaskId(List<TaskInfoBean> list) {

        // Each time field is "start-end" split on "-", e.g. "08:00-10:00". The first task whose
        // window holds now, with both bounds included, wins, and an entry that fails to parse is
        // skipped.
        for (int i = 0; i < list.size(); i++) {
            TaskInfoBean taskInfoBean = list.get(i);
            String tiem = taskInfoBean.getTime();
            String[] split = tiem.split("-");
            try {
                long startTime = getTaskTime(split[0]);
                long endTime = getTaskTime(split[1]);
                long currentTime = System.currentTimeMillis();
                // 当前系统时间在任务开始时间与结束时间之间
                if (currentTime >= startTime && currentTime <= endTime) {
                    taskId = taskInfoBean.getId();
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // No window contains now, so the id is cleared and the listener uploads nothing until a
        // later search finds one.
        taskId = "";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
