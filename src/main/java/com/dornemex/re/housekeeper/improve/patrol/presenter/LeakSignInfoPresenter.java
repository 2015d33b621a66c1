/*
 * Fetches the photo addresses of a missed sign-in's feedback for the id the view reports, and
 * hands them to the view. A progress indicator is shown while the single request runs.
 */
package com.dornemex.re.housekeeper.improve.patrol.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.contract.LeakSignInfoContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the photos of the feedback given for a missed sign-in.
 */
public class LeakSignInfoPresenter extends BasePresenter<LeakSignInfoContract.View> implements LeakSignInfoContract.Presenter {

    public LeakSignInfoPresenter(LeakSignInfoContract.View view) {
        super(view);
    }

    /**
     * Nothing loads on start, so the view must call loadSignPicture itself.
     */
    @Override
    public void start() {
    }

    @Override
    public void loadSignPicture() {
        // bindUntilDestroy ties the request to the view's lifetime. The progress indicator shows
        // on subscribe and hides in doFinally, which runs on success, error or disposal alike.
        RetrofitManager.getService().getLeakSignPicture(mView.getId())
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(d -> mView.showProgress())
                .doFinally(mView::hideProgress)
                .subscribe(new BaseObserver<List<String>>() {
                    @Override
                    protected void onSuccess(List<String> photos) {
                        // A null answer becomes an empty list, so the view never receives null.
                        mView.showFeedBackPhoto(photos == null ? new ArrayList<>() : photos);
                    }
                });
    }
}
