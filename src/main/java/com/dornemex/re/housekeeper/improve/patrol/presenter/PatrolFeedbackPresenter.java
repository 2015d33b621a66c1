/*
 * Loads two kinds of data for a patrol feedback screen: the list of abnormal types from the remote
 * service, and a feedback record stored locally for a given task. The remote list goes straight to
 * the view on success. The local record is read through PatrolFeedbackDao inside an Observable.
 * Its image paths, when present, and then the record itself are passed to the view. A missing
 * record only produces a log entry.
 */
package com.dornemex.re.housekeeper.improve.patrol.presenter;

import android.text.TextUtils;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.db.PatrolFeedbackDao;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolAbnormalBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.PatrolFeedbackContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.PatrolFeedbackEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Description：巡更反馈Presenter
 */

public class PatrolFeedbackPresenter extends BasePresenter<PatrolFeedbackContract.View>
        implements PatrolFeedbackContract.Presenter {

    public PatrolFeedbackPresenter(PatrolFeedbackContract.View v) {
        super(v);
    }

    @Override
    public void fetchPatrolAbnormal() {
        RetrofitManager.getService()
                .getPatrolAbnormalType()
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<PatrolAbnormalBean>>() {
                    @Override
                    protected void onSuccess(List<PatrolAbnormalBean> patrolAbnormalBeans) {
                        mView.setPatrolAbnormalType(patrolAbnormalBeans);  //巡更反馈-异常类型集合;
                    }
                });
    }

    @Override
    public void fetchTaskFeedback(String taskId) {
        // Because the query sits inside Observable.create, it runs when the chain is subscribed,
        // not when this method builds the chain.
        Observable.create((ObservableOnSubscribe<PatrolFeedbackEntity>) e -> {

            PatrolFeedbackEntity entity = new PatrolFeedbackDao().queryByID(taskId);

            if (entity != null) {
                e.onNext(entity);
            } else {
                // When no record is stored for the task, this is signalled as an error, which the
                // error consumer below only logs, so the view gets no data.
                e.onError(new Throwable("没有反馈数据!"));
            }

            e.onComplete();

        })
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(patrolFeedbackEntity -> {

                    // TextUtils.isEmpty is true for both null and "", so for a record without
                    // images setPicData is not called at all, while setFeedbackData still runs.
                    if (!TextUtils.isEmpty(patrolFeedbackEntity.imgPath)) {

                        ArrayList<String> list = SdcardBitmapUtil.getPathList(patrolFeedbackEntity.imgPath);
                        mView.setPicData(list);
                    }

                    mView.setFeedbackData(patrolFeedbackEntity);


                }, throwable -> {

                    LogUtils.e("查询巡更反馈数据错误:", throwable);

                });
    }

    @Override
    public void start() {

    }
}
