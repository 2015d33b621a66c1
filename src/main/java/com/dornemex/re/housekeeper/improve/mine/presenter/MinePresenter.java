/*
 * Drives the "mine" screen: it loads the current user's info and uploads a new portrait, and
 * reports each result to the view. Both requests are tied to the view's lifetime through
 * RxUtils.bindUntilDestroy and end in a BaseObserver. onSuccess hands the data to the view, and
 * onFailure shows the message after BaseObserver's own handling. The portrait upload chains two
 * requests: first the image file is uploaded, then the id it returns is registered as the
 * portrait.
 */
package com.dornemex.re.housekeeper.improve.mine.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.manager.UserManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.mine.contract.MineContract;
import com.dornemex.re.housekeeper.improve.utils.KDUploadUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.LoginUserEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MultipartBody;

public class MinePresenter extends BasePresenter<MineContract.View> implements MineContract.Presenter{
    public MinePresenter(MineContract.View rootView) {
        super(rootView);
    }

    /**
     * Nothing is loaded on start; the view calls getUserInfo itself.
     */
    @Override
    public void start() {

    }

    @Override
    public void getUserInfo(final boolean isRefresh){
        // A refresh (isRefresh true) skips showLoading, but doFinally still calls hideLoading on
        // success, failure or disposal.
        UserManager.getUserInfoObservable()
                .doOnSubscribe(disposable -> {
                    if (!isRefresh){
                        mView.showLoading();
                    }
                })
                .compose(RxUtils.bindUntilDestroy(mView))
                .doFinally(() -> mView.hideLoading())
                .subscribe(new BaseObserver<LoginUserEntity>() {
                    @Override
                    protected void onSuccess(LoginUserEntity loginUserBean) {
                        mView.setUserInfo(loginUserBean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The base failure handling runs first, and then the message is shown on
                        // screen.
                        super.onFailure(code, msg);
                        mView.showMessage(msg);
                    }
                });
    }


    @Override
    public void uploadPortrait(String path) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The file upload runs on the io scheduler, and the second request is subscribed on io
        // too; results come back on the main thread for the view.
        KDUploadUtils.uploadImageOb(new File(path))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(RxUtils.progressTransformer(mView))
                .flatMap(response -> RetrofitManager
                        .getService()
                        .uploadPortraitID(response.getResult().get(0).id)
                        .subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // The returned string is stored as the user's image URL before the view is
                        // told the upload finished.
                        LoginStoreUtil.saveUserImgUrl(KingdeeApp.getContext(),s);
                        mView.afterUploadPortrait();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        mView.showMessage(msg);
                    }
                });
    }
}
