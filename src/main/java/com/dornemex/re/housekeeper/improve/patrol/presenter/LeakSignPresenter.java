/*
 * Fetches missed-sign records for the project and date range the view supplies, through
 * getAppLeakageDetailList, and passes each response back to the view. All three entry points send
 * the same request and differ only in the page argument and in what the view is told. The first
 * load shows a progress indicator and updates the record count. A refresh quietly reloads page
 * "1", and load-more requests a page the caller chooses. Every path calls requestComplete when its
 * stream ends.
 */
package com.dornemex.re.housekeeper.improve.patrol.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.bean.LeakSignBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.LeakSignContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;

/**
 * @ Description：漏签记录 Presenter
 */
public class LeakSignPresenter extends BasePresenter<LeakSignContract.View>
        implements LeakSignContract.Presenter {

    public LeakSignPresenter(LeakSignContract.View mView) {
        super(mView);
    }

    @Override
    public void loadLeakSignList() {

        String startDate = mView.getStartDate();
        String endDate = mView.getEndDate();
        String projectID = mView.getProjectId();

        RetrofitManager.getService()
                .getAppLeakageDetailList("1", "10", startDate, endDate, projectID)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doFinally(() -> {
                    // doFinally runs after success, error or disposal, so the view's loading state
                    // and progress indicator are cleared even when the request fails.
                    mView.requestComplete();
                    mView.hideProgress();
                })
                .subscribe(new BaseObserver<LeakSignBean>() {
                    @Override
                    protected void onSuccess(LeakSignBean leakBean) {
                        // The response's total field, not the number of items shown, becomes the
                        // count text; a total of 37 is shown as "37".
                        mView.setLeakSignCount(String.valueOf(leakBean.getTotal()));
                        mView.showLeakList(leakBean);
                    }
                });

    }

    @Override
    public void refreshLeakSignList() {

        String startDate = mView.getStartDate();
        String endDate = mView.getEndDate();
        String projectID = mView.getProjectId();

        // This is the same request as the first load but with no progress indicator and no count
        // update, so only the list is replaced.
        RetrofitManager.getService()
                .getAppLeakageDetailList("1", "10", startDate, endDate, projectID)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doFinally(() -> mView.requestComplete())
                .subscribe(new BaseObserver<LeakSignBean>() {
                    @Override
                    protected void onSuccess(LeakSignBean leakBean) {
                        mView.showLeakList(leakBean);
                    }
                });

    }

    @Override
    public void loadMoreLeakSignList(int page) {

        String startDate = mView.getStartDate();
        String endDate = mView.getEndDate();
        String projectID = mView.getProjectId();

        // The caller owns the page number and the presenter keeps no paging state; the second
        // argument stays "10" as on the other two calls.
        RetrofitManager.getService()
                .getAppLeakageDetailList(String.valueOf(page), "10", startDate, endDate, projectID)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doFinally(() -> mView.requestComplete())
                .subscribe(new BaseObserver<LeakSignBean>() {
                    @Override
                    protected void onSuccess(LeakSignBean leakBean) {
                        mView.showMoreList(leakBean);
                    }
                });

    }

    @Override
    public void start() {


    }
}
