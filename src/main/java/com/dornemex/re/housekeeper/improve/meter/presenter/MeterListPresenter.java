/*
 * Drives the meter-reading list screen. It loads the rooms for one meter type and location from
 * the server, fills in readings that were saved on the device but not yet sent, caches the rows in
 * RoomDao, and hands them to the view. A single reading goes up through updateMeterReading, whose
 * parameters come from meterParams. When that request fails at the network level, the reading is
 * stored in RoomSubmitDao, and once the server accepts it the stored copy is deleted. submitData
 * asks the server to generate charges for a list of rooms, and getBtnStatus passes the server's
 * button states to the view.
 */
package com.dornemex.re.housekeeper.improve.meter.presenter;

import android.text.TextUtils;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.db.RoomDao;
import com.dornemex.re.housekeeper.db.RoomSubmitDao;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.bean.PageListBean;
import com.dornemex.re.housekeeper.improve.common.exception.CustomMsgException;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.meter.bean.BtnStatusBean;
import com.dornemex.re.housekeeper.improve.meter.contract.MeterListContract;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.MapUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.model.RoomSubmitEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

public class MeterListPresenter extends BasePresenter<MeterListContract.View> implements MeterListContract.Presenter {

    public MeterListPresenter(MeterListContract.View view) {
        super(view);
    }


    @Override
    public void start() {

    }

    @Override
    public void getMeterList(final String meterType, final String locType, String buildingId, String unitId) {
        // Only meterType, setType, paging and the login values are always sent; buildingId and
        // unitId are added only when non-empty, so an empty building or unit widens the query
        // rather than sending a blank filter.
        Map<String, String> map = new HashMap<>(8);
        map.put("meterType", meterType);
        if (!TextUtils.isEmpty(buildingId)) {
            map.put("buildingId", buildingId);
        }
        map.put("setType", locType);
        if (!TextUtils.isEmpty(unitId)) {
            map.put("unitId", unitId);
        }
        map.put("current", "1");
        map.put("rowCount", "-1");
        map.put("userId", LoginStoreUtil.getCustomerId(KingdeeApp.getContext()));
        map.put("projectId", LoginStoreUtil.getProjectId(KingdeeApp.getContext()));
        map.put("ecId", LoginStoreUtil.getEcId(KingdeeApp.getContext()));

        // The first subscribeOn(io) runs the request off the main thread. The later
        // subscribeOn(main) applies only to the steps above it in the subscribe chain, so
        // showLoading in doOnSubscribe runs on the main thread.
        RetrofitManager.getService().getRoomList(map)
                .compose(RxUtils.bindUntilDestroy(mView))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PageListBean<RoomEntity>>() {
                    @Override
                    protected void onSuccess(PageListBean<RoomEntity> data) {
                        // A null page still reaches the view as null. A page with empty rows skips
                        // the merge and cache and passes those rows through unchanged.
                        if (data == null) {
                            mView.setMeterListData(null);
                        } else {
                            List<RoomEntity> roomEntities = data.rows;
                            if (!ListUtils.isEmpty(roomEntities)) {
                                RoomSubmitDao dao = new RoomSubmitDao();
                                String userId = LoginStoreUtil.getCustomerId(mView.getContext());
                                String projectId = LoginStoreUtil.getProjectId(mView.getContext());
                                String userName = LoginStoreUtil.getUserName(mView.getContext());
                                for (RoomEntity entity : roomEntities) {
                                    entity.userId = userId;
                                    entity.meterType = meterType;
                                    entity.meterLocType = locType;
                                    entity.userName = userName;
                                    entity.projectId = projectId;
                                    // Composite key for the stashed-reading lookup; for roomId
                                    // "R1", headId "H2" and meterType "1" it becomes "R1_H2_1".
                                    entity.roomIdAddMeterType = entity.roomId + "_" + entity.headId + "_" + entity.meterType;
                                    RoomSubmitEntity roomSubmitEntity = dao.queryByID(userId, entity.roomIdAddMeterType);
                                    // A reading stored after a failed upload replaces the server's
                                    // thisReading, so an unsent value stays visible after a
                                    // reload.
                                    if (roomSubmitEntity != null) {
                                        entity.thisReading = roomSubmitEntity.thisReading;
                                    }
                                }
                                // Caches the rows only after every entity has been stamped with
                                // user, project and meter fields, so the stored rows carry those
                                // values.
                                new RoomDao().insertOrUpdateList(roomEntities);
                            }
                            mView.setMeterListData(roomEntities);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        mView.showNetErrorView();
                    }
                });
    }

    @Override
    public void getBtnStatus() {
        RetrofitManager.getService().getMeterBtnStatus()
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BtnStatusBean>() {
                    @Override
                    protected void onSuccess(BtnStatusBean data) {
                        mView.setBtnStatus(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        mView.showMessage(msg);
                    }
                });
    }

    @Override
    public void updateMeterReading(RoomEntity entity) {
        // Unlike the other requests, this chain is not bound to the view's lifetime. doFinally
        // hides the progress indicator on both success and failure.
        getMeterOb(entity).doOnSubscribe(disposable -> mView.showProgress()).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mView.hideProgress()).subscribe(new BaseObserver() {
            @Override
            protected void onSuccess(Object data) {
                mView.afterUpdateReading();
                mView.showMessage("抄表成功");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // afterUpdateReading runs on failure as well as on success, so the view leaves its
                // editing state either way.
                mView.afterUpdateReading();
                if (RESPONSE_CODE_ERROR!=errorCode) {
                    mView.showMessage(msg);
                }
            }
        });
    }

    /**
     * The reading of the room as the server takes it, with the signed-in user, project and company.
     */
    public static Map<String, String> meterParams(RoomEntity entity) {
        // The keys match what getMeterList sends, with meterLocType going out as "setType". The
        // user, project and ecId values are read from login storage on every call, not from the
        // entity.
        HashMap<String, String> map = new HashMap<>(32);
        MapUtils.putString(map, "buildingId", entity.buildingId);
        MapUtils.putString(map, "buildingName", entity.buildingName);
        MapUtils.putString(map, "unitId", entity.unitId);
        MapUtils.putString(map, "unitName", entity.unitName);
        MapUtils.putString(map, "roomId", entity.roomId);
        MapUtils.putString(map, "roomName", entity.roomName);
        MapUtils.putString(map, "thisReading", entity.thisReading);
        MapUtils.putString(map, "lastReading", entity.lastReading);
        MapUtils.putString(map, "isBack", entity.isBack);
        MapUtils.putString(map, "range", entity.range);
        MapUtils.putString(map, "ratio", entity.ratio);
        MapUtils.putString(map, "meterType", entity.meterType);
        MapUtils.putString(map, "setType", entity.meterLocType);
        MapUtils.putString(map, "meterName", entity.meterName);
        MapUtils.putString(map, "meterId", entity.meterId);
        MapUtils.putString(map, "meterDetailId", entity.meterDetailId);
        MapUtils.putString(map, "headId", entity.headId);
        MapUtils.putString(map, "userId", LoginStoreUtil.getCustomerId(KingdeeApp.getContext()));
        MapUtils.putString(map, "projectId", LoginStoreUtil.getProjectId(KingdeeApp.getContext()));
        MapUtils.putString(map, "ecId", LoginStoreUtil.getEcId(KingdeeApp.getContext()));
        return map;
    }

    private Observable<HttpResponse> getMeterOb(RoomEntity entity) {
        Map<String, String> map = meterParams(entity);

        // doOnError sits before map, so it sees only failures from the request itself. A
        // CustomMsgException thrown by map for a null or unsuccessful response does not stash the
        // reading.
        return RetrofitManager.getService().updateMeterReading(map)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> {
                    // Only HTTP errors, timeouts, refused connections and unknown hosts keep the
                    // reading for a later retry; any other error reaches onFailure without being
                    // stored. The error still propagates after the reading is stored.
                    if (e instanceof HttpException || e instanceof SocketTimeoutException || e instanceof ConnectException || e instanceof UnknownHostException) {
                        RoomSubmitDao dao = new RoomSubmitDao();
                        dao.insertOrUpdate(dao.toSubmitEntity(entity));
                        // doOnError runs on the io thread, so the notice is posted to the main
                        // thread before it touches the view.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> mView.showMessage("暂存成功"));
                    }
                })
                .map(response -> {
                    if (response == null) {
                        throw new CustomMsgException("抄表出错了,请稍后重试");
                    } else if (!response.isSuccess()) {
                        throw new CustomMsgException(response.getMsg());
                    } else {
                        RoomSubmitDao dao = new RoomSubmitDao();
                        // After the server accepts the reading, the local copy is removed so that
                        // getMeterList stops overriding the value from the server.
                        dao.delete(dao.toSubmitEntity(entity));
                        return response;
                    }
                });

    }

    public void submitData(List<RoomEntity> roomEntities) {
        // All rooms go in a single meterChargeGenerate call carrying the joined key list. The
        // network call runs on io, and the result is delivered on the main thread.
        Observable.just(roomEntities).map(roomEntities1 -> toUrlList(roomEntities1))
                .compose(RxUtils.bindUntilDestroy(mView))
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> RetrofitManager.getService().meterChargeGenerate(toUrlList(roomEntities))
                        .subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mView.hideProgress())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Object data) {
                        mView.showMessage("生成费用成功!");
                        mView.afterGenerate();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        mView.showMessage(msg);
                    }
                });
    }

    /**
     * Joins headId_roomId pairs with commas and drops the trailing comma; rooms (H1, R1) and (H2,
     * R2) give "H1_R1,H2_R2". A null or empty list gives "". The order here is headId then roomId,
     * the reverse of the key built in getMeterList.
     */
    private static String toUrlList(List<RoomEntity> roomEntities) {
        String urlList = "";
        if (roomEntities == null) {
            return urlList;
        }
        for (RoomEntity entity : roomEntities) {
            urlList += entity.headId + "_" + entity.roomId + ",";
        }
        if (urlList.endsWith(",")) {
            urlList = urlList.substring(0, urlList.length() - 1);
        }
        return urlList;
    }
}
