/*
 * Feeds a patrol report screen from four independent service calls, each scoped to the project id
 * the view gives. They fetch overall sign statistics for a type the view chooses, a sign ranking
 * for a date, the most recent signers, and missed-sign counts for yesterday, last week and last
 * month. Each call shows the progress indicator when it starts, hides it in doFinally, and writes
 * to the view only on success. Nothing is cached between calls, so each load can run alone and in
 * any order.
 */
package com.dornemex.re.housekeeper.improve.patrol.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.bean.LeakageSignInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.RecentSignatureInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureMemberInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.PatrolReportContract;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;

import java.util.List;

/**
 * @ Description： 巡更报告 Presenter
 */
public class PatrolReprotPresenter extends BasePresenter<PatrolReportContract.View>
        implements PatrolReportContract.Presenter {

    public PatrolReprotPresenter(PatrolReportContract.View mView) {
        super(mView);
    }

    @Override
    public void loadSignInfo() {

        int type = mView.getType();

        RetrofitManager.getService()
                .getSigntureInfo(type, mView.getProjectId())
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doFinally(() -> mView.hideProgress())
                .subscribe(new BaseObserver<SignatureInfoBean>() {
                    @Override
                    protected void onSuccess(SignatureInfoBean signatureInfoBean) {

                        // The finish rate is shown as a percentage string, so a rate of 87 becomes
                        // "87%"; the three counts below are turned into text with String.valueOf.
                        mView.showCompleteRate(signatureInfoBean.getFinishRate() + "%");
                        mView.showPatrolPointCount(String.valueOf(signatureInfoBean.getPatrolPointNum()));
                        mView.showPatrolWayCount(String.valueOf(signatureInfoBean.getPatrolLineNum()));
                        mView.showPatrolPersonCount(String.valueOf(signatureInfoBean.getEmployeeNum()));

                        // The unsigned rate is the last entry in the sign map's value list, so
                        // ["10", "25", "40"] shows "40%". A list that ListUtils reports as empty
                        // shows "0" with no percent sign.
                        List<String> value = signatureInfoBean.getSignMap().getValue();
                        mView.showPatrolUnsignRate(String.valueOf(
                                ListUtils.isEmpty(value) ? "0" : value.get(value.size() - 1) + "%"));

                        // The table receives the whole sign map, not just the last value used
                        // above.
                        mView.showSignTable(signatureInfoBean.getSignMap());

                    }
                });
    }

    @Override
    public void loadMonthRank(String date) {

        String projectoId = mView.getProjectId();

        RetrofitManager.getService()
                .getSignRank(projectoId, date)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doFinally(() -> mView.hideProgress())
                .subscribe(new BaseObserver<List<SignatureMemberInfoBean>>() {
                    @Override
                    protected void onSuccess(List<SignatureMemberInfoBean> signatureMemberInfoBeans) {

                        // The full ranking list is passed on, and the presenter does not cut it to
                        // three entries, so any limit is left to the view.
                        mView.showSignTopThree(signatureMemberInfoBeans);
                    }
                });
    }

    @Override
    public void loadRecentSignMember(int num) {


        // num is sent unchanged with the project id, and the one response feeds both the recent
        // list and today's signer count.
        RetrofitManager.getService()
                .getRecentSignature(num, mView.getProjectId())
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doFinally(() -> mView.hideProgress())
                .subscribe(new BaseObserver<RecentSignatureInfoBean>() {
                    @Override
                    protected void onSuccess(RecentSignatureInfoBean recentSignatureInfoBean) {

                        mView.showRecentSignature(recentSignatureInfoBean);

                        mView.showTodaySignMemberCount(recentSignatureInfoBean.getCount());

                    }
                });
    }

    @Override
    public void loadtLeakageSign() {

        // Only the project id is sent, and all three period counts come from this single response.
        RetrofitManager.getService()
                .getLeakageInfo(mView.getProjectId())
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doFinally(() -> mView.hideProgress())
                .subscribe(new BaseObserver<LeakageSignInfoBean>() {
                    @Override
                    protected void onSuccess(LeakageSignInfoBean leakageSignInfoBean) {

                        mView.showYesterdayCount(leakageSignInfoBean.getYesterdayCount());
                        mView.showLastWeekCount(leakageSignInfoBean.getLastweekCount());
                        mView.showLastMonthCount(leakageSignInfoBean.getLastmonthCount());

                    }
                });

    }

    /**
     * Empty, so no report section loads until the view calls the matching load method.
     */
    @Override
    public void start() {

    }
}
