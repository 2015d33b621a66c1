/*
 * Loads the inspection equipment types for the logged-in account, showing the stored copy first
 * and then the server copy. concat subscribes to the database source, waits for it to complete,
 * and only then requests the network; each emitted list reaches setTypeListData on the main
 * thread, so the view may receive the list twice. A successful server response also refills the
 * stored inspection-type and fault-type tables, with rows stamped by enterprise, customer, user
 * name and project. Network failures end with a toast instead of an error.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.re.housekeeper.db.EquHitchTypeDao;
import com.dornemex.re.housekeeper.db.InspectEquipmentTypeDao;
import com.dornemex.re.housekeeper.improve.common.exception.CustomMsgException;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpCallback;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.epu_inspect.bean.InspectAndHitchTypeBean;
import com.dornemex.re.housekeeper.improve.epu_inspect.constract.InspectTypeContract;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class InspectTypePresenter extends BasePresenter<InspectTypeContract.View> implements InspectTypeContract.Presenter {
    public InspectTypePresenter(InspectTypeContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void getInspectTypeList() {
        // getInspectTypeFromNet is called here, so the login values it reads are taken now,
        // although its request starts only after the local list completes.
        Observable.concat(getInspectTypeFromLocal(), getInspectTypeFromNet())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<InspectEquipmentTypeEntity>>() {
                    @Override
                    public void onNext(List<InspectEquipmentTypeEntity> inspectEquipmentTypeList) {
                        // Called once per source: first with the database list, then with the
                        // server list if the request succeeds.
                        mView.setTypeListData(inspectEquipmentTypeList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("巡查类型列表", e);
                        // Errors reaching here come only from the local load, because the network
                        // source handles its own errors and emits nothing for them.
                        mView.showMessage(HttpCallback.getErrorInfo(e));
                    }
                });
    }

    private Observable<List<InspectEquipmentTypeEntity>> getInspectTypeFromNet() {
        // These four values are stamped on every stored row, matching the four filters the local
        // load passes to findAll.
        String ecId = LoginStoreUtil.getEcId(mView.getContext());
        String customerId = LoginStoreUtil.getCustomerId(mView.getContext());
        String userName = LoginStoreUtil.getUserName(mView.getContext());
        String projectId = LoginStoreUtil.getProjectId(mView.getContext());
        return RetrofitManager.getService().getInspectTypeList(1, -1)
                .subscribeOn(Schedulers.io())
                .<List<InspectEquipmentTypeEntity>>flatMap(response -> {
                    if (response != null) {
                        if (response.isSuccess()) {
                            InspectAndHitchTypeBean bean = response.getResult();

                            //故障类型
                            ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> hitchTypeList = new ArrayList<>();
                            // The table is cleared and refilled only when the server sends rows;
                            // an empty or missing list leaves the stored rows in place.
                            if (!ListUtils.isEmpty(bean.equHitchTypeList)) {
                                for (InspectAndHitchTypeBean.EquHitchTypeListBean equHitchTypeListBean : bean.equHitchTypeList) {
                                    InspectionEquipmentTypeListEntity.EquHitchTypeEntity entity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
                                    entity.ecId = ecId;
                                    entity.userId = customerId;
                                    entity.userName = userName;
                                    entity.projectId = projectId;
                                    entity.name = equHitchTypeListBean.name;
                                    entity.id = equHitchTypeListBean.id;
                                    hitchTypeList.add(entity);
                                }
                                EquHitchTypeDao dao = new EquHitchTypeDao();
                                dao.deleteAll();
                                dao.insertOrUpdateList(hitchTypeList);
                            }

                            //巡查类型
                            ArrayList<InspectEquipmentTypeEntity> inspectTypeList = new ArrayList<>();
                            // An empty rows list still emits an empty list to the view, while the
                            // stored inspection types stay untouched.
                            if (!ListUtils.isEmpty(bean.rows)) {
                                for (InspectAndHitchTypeBean.RowsBean rowsBean : bean.rows) {
                                    InspectEquipmentTypeEntity entity = new InspectEquipmentTypeEntity();
                                    entity.ecId = ecId;
                                    entity.userId = customerId;
                                    entity.userName = userName;
                                    entity.projectID = projectId;
                                    // equNum is turned into text by string concatenation; for
                                    // example, 3 becomes "3".
                                    entity.equNum = rowsBean.equNum + "";
                                    entity.equTypeID = rowsBean.equTypeID;
                                    entity.equTypeName = rowsBean.equTypeName;
                                    inspectTypeList.add(entity);
                                }
                                InspectEquipmentTypeDao dao = new InspectEquipmentTypeDao();
                                dao.deleteAll();
                                dao.insertOrUpdateList(inspectTypeList);
                            }

                            // Fault types are stored but not emitted; only the inspection type
                            // list reaches the view.
                            return Observable.just(inspectTypeList);
                        }
                        // An unsuccessful response becomes an error carrying the server message.
                        // onErrorResumeNext below then handles it.
                        return Observable.error(new CustomMsgException("请求出错," + response.getMsg()));
                    }
                    return Observable.error(new CustomMsgException("网络不给力!"));
                })
                .onErrorResumeNext(throwable -> {
                    LogUtils.e("网络请求巡查类型列表", throwable);
                    return Observable.<List<InspectEquipmentTypeEntity>>empty()
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(() -> mView.showMessage("网络不给力!"));
                });
    }

    private Observable<List<InspectEquipmentTypeEntity>> getInspectTypeFromLocal() {
        // Runs the DAO query on the io scheduler, emits exactly one list (possibly empty) and
        // completes. An exception thrown by the query goes to onError, and concat then never
        // starts the network request.
        return Observable.<List<InspectEquipmentTypeEntity>>create(emitter -> {
            ArrayList<InspectEquipmentTypeEntity> inspectTypeList = new InspectEquipmentTypeDao()
                    .findAll(LoginStoreUtil.getEcId(mView.getContext()),
                            LoginStoreUtil.getCustomerId(mView.getContext()),
                            LoginStoreUtil.getUserName(mView.getContext()),
                            LoginStoreUtil.getProjectId(mView.getContext()));
            LogUtils.d("数据库,巡查类型列表,数量:" + inspectTypeList.size());
            emitter.onNext(inspectTypeList);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io());
    }
}
