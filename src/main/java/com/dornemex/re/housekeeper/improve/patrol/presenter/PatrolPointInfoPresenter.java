/*
 * Loads the sign record of one patrol point for the project and date range the view supplies, with
 * a progress indicator shown for the length of the request. On success, one PatrolWayBean fills
 * the point's name, its position, a signed-over-total count and the per-task sign list.
 */
package com.dornemex.re.housekeeper.improve.patrol.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolWayBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.PatrolPointInfoContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;

/**
 * @ Description：巡更点信息查询 Presenter
 */
public class PatrolPointInfoPresenter extends BasePresenter<PatrolPointInfoContract.View>
        implements PatrolPointInfoContract.Presenter {

    public PatrolPointInfoPresenter(PatrolPointInfoContract.View mView) {
        super(mView);
    }

    @Override
    public void loadPatrolPointInfo() {

        String pojectId = mView.getProjectId();
        String startDate = mView.getStartDate();
        String endDate = mView.getEndDate();
        String pointId = mView.getPointId();

        // The service takes the project and point before the dates, which is not the order in
        // which they are read above.
        RetrofitManager.getService()
                .getPatrolPointSignRecord(pojectId, pointId, startDate, endDate)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doFinally(() -> mView.hideProgress())
                .subscribe(new BaseObserver<PatrolWayBean>() {
                    @Override
                    protected void onSuccess(PatrolWayBean patrolWayBean) {
                        mView.setPointName(patrolWayBean.getName());
                        mView.setPointAddress(patrolWayBean.getPosition());
                        // The signed and total counts are joined with a slash, so 4 signed out of
                        // 6 shows as "4/6".
                        mView.setSignCount(patrolWayBean.getSignNum() + "/" + patrolWayBean.getTotalNum());
                        mView.showPointSignList(patrolWayBean.getPatrolLineTaskPointVoList());
                    }
                });
    }

    /**
     * Does nothing, so the view must call loadPatrolPointInfo itself.
     */
    @Override
    public void start() {


    }
}
