/*
 * Loads the sign ranking for the project and date the view supplies and shows it with a progress
 * indicator around the request. The same getSignRank call also backs the report screen's top-three
 * section.
 */
package com.dornemex.re.housekeeper.improve.patrol.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureMemberInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.SignRankContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;

import java.util.List;

/**
 * @ Description：签到排行榜列表页Presenter
 */

public class SignRankPresenter extends BasePresenter<SignRankContract.View>
        implements SignRankContract.Presenter {

    public SignRankPresenter(SignRankContract.View mView) {
        super(mView);
    }

    @Override
    public void loadSignRank() {

        String pjId = mView.getProjectId();
        // The date is read from the view on every call, so reloading after another date is picked
        // needs no presenter state.
        String date = mView.getDate();

        RetrofitManager.getService()
                .getSignRank(pjId,date)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doFinally(() -> mView.hideProgress())
                .subscribe(new BaseObserver<List<SignatureMemberInfoBean>>() {
                    @Override
                    protected void onSuccess(List<SignatureMemberInfoBean> siguatureMembers) {

                        mView.showRankList(siguatureMembers);

                        // The total is the number of entries returned, so three ranked members
                        // show "3" and an empty list shows "0".
                        mView.showTotalSignCount(String.valueOf(siguatureMembers.size()));
                    }
                });


    }

    @Override
    public void start() {


    }
}
