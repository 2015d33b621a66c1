/*
 * Pages through the patrol points of the project the view supplies, using
 * getPatrolPointPagingList. The first load and a refresh both ask for page "1" and hand the result
 * to showPatrolPoint; only the first load also wraps the request in a progress indicator.
 * Load-more asks for a page the caller chooses and hands the result to showMorePatrolPoint. The
 * project id is read from the view on every call, and every request ends with requestComplete
 * whatever the outcome.
 */
package com.dornemex.re.housekeeper.improve.patrol.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolPointBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.PatrolPointContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;

import java.util.List;

/**
 * @ Description： 巡更点查询 Presenter
 */
public class PatrolPointPresenter extends BasePresenter<PatrolPointContract.View>
        implements PatrolPointContract.Presenter {

    public PatrolPointPresenter(PatrolPointContract.View mView) {
        super(mView);
    }

    @Override
    public void loadPatrolPointList() {

        String pojectid = mView.getProjectId();

        // The arguments go in the order project, "10", then page, unlike the leak list call, where
        // the page comes before "10".
        RetrofitManager.getService()
                .getPatrolPointPagingList(pojectid, "10", "1")
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doFinally(() ->{
                    // This sits in doFinally, so the view hears that the request ended even when
                    // it failed or was disposed.
                    mView.requestComplete();
                    mView.hideProgress();
                })
                .subscribe(new BaseObserver<List<PatrolPointBean>>() {
                    @Override
                    protected void onSuccess(List<PatrolPointBean> patrolPointBeans) {
                        mView.showPatrolPoint(patrolPointBeans);
                    }
                });

    }

    @Override
    public void refreshPatrolPointList() {

        String pojectid = mView.getProjectId();

        RetrofitManager.getService()
                .getPatrolPointPagingList(pojectid, "10", "1")
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doFinally(() -> mView.requestComplete())
                .subscribe(new BaseObserver<List<PatrolPointBean>>() {
                    @Override
                    protected void onSuccess(List<PatrolPointBean> patrolPointBeans) {
                        mView.showPatrolPoint(patrolPointBeans);
                    }
                });

    }

    @Override
    public void loadMorePatrolPointList(int page) {

        String pojectid = mView.getProjectId();

        // The page is sent as text, so page 3 becomes "3". The presenter tracks no current page,
        // so the view must count pages itself.
        RetrofitManager.getService()
                .getPatrolPointPagingList(pojectid, "10", String.valueOf(page))
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doFinally(() -> mView.requestComplete())
                .subscribe(new BaseObserver<List<PatrolPointBean>>() {
                    @Override
                    protected void onSuccess(List<PatrolPointBean> patrolPointBeans) {
                        mView.showMorePatrolPoint(patrolPointBeans);
                    }
                });

    }

    @Override
    public void start() {


    }
}
