/*
 * Shows a cached launch image and refreshes that image's URL in the background. For a user with a
 * stored access token, it loads the permission menu before opening the main screen; without a
 * token it opens login right away. A three-second timer and the menu request race to call
 * enterMain, which disposes every subscription in mDisposables so that only the first of them goes
 * through. The image shown comes from a URL saved on an earlier run, while getLaunchInfo saves the
 * URL for the next run.
 */
package com.dornemex.re.housekeeper.improve.main.view.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.lib.utils.StatusBarUtil;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.improve.common.GlobalManager;
import com.dornemex.re.housekeeper.improve.common.bean.LaunchImageListBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.login.view.LoginActivity;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.work.bean.WorkMenuBean;
import com.dornemex.re.housekeeper.model.LoadingInfoEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

/**
 * 应用启动欢迎页
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Filled in by WelcomeActivity_ViewBinding. The content layout is hidden once a launch image
     * has loaded into mIvWelcome.
     */
    LinearLayout mLlWelcomeContent;
    ImageView mIvWelcome;

    /**
     * 是否已登录
     */
    private boolean isLogin;

    /**
     * Collects every subscription started here. Entries are never removed, and disposeAll skips
     * ones already disposed, so calling it more than once does no harm.
     */
    private LinkedList<Disposable> mDisposables = new LinkedList<>();

    @Override
    protected int getContentViewId() {
        return com.dornemex.re.housekeeper.R.layout.activity_welcome;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        //设置透明状态栏
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        String accessToken = LoginStoreUtil.getAccessToken(this);
        // An empty or missing stored token counts as logged out.
        isLogin = !TextUtils.isEmpty(accessToken);
        //3秒后无论菜单是否拉取完成都进入下一页
        Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that enterMain or onDestroy can cancel the timer once the
                        // menu path wins.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LogUtils.d("timer:" + aLong);
                        // Enters with no menu object, because the menu request has not answered
                        // within three seconds.
                        enterMain(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("计时", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        getLaunchInfo();
        // Reads the URL saved by a previous getLaunchInfo. The request started just above finishes
        // later and only affects the next launch. A null or empty value leaves the default content
        // showing.
        String launchImgUrl = ConfigSpUtils.getString("launch_img_url", null);
        showWelcomeImg(launchImgUrl);
        //登录直接拉取menu权限，进入首页
        if (isLogin) {
            getPermissionMenu();
        } else {
            // The not-logged-in path leaves at once. The timer and launch-info subscriptions are
            // disposed when onDestroy runs.
            LoginActivity.show(this);
            finish();
        }
    }

    private void showWelcomeImg(String launchImgUrl) {
        if (!TextUtils.isEmpty(launchImgUrl)) {
            Glide.with(this).load(launchImgUrl)
                    .listener(new RequestListener<Drawable>() {
                        // Returning false in both callbacks lets Glide set the drawable, or handle
                        // the failure, as usual. On failure the default content stays visible.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            mIvWelcome.setVisibility(View.VISIBLE);
                            mLlWelcomeContent.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(mIvWelcome);
        }
    }

    private void getLaunchInfo() {
        RetrofitManager.getService()
                .getWelcomeImage()
                .doOnSubscribe(disposable -> mDisposables.add(disposable))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<LaunchImageListBean>() {
                    @Override
                    protected void onSuccess(LaunchImageListBean listBean) {
                        // Only the first entry with imageType "5" is used, and if that entry has
                        // no URL the stored value is left as it was. An empty or missing list
                        // clears the stored URL, so the next launch shows the default content.
                        if (listBean != null && !ListUtils.isEmpty(listBean.launchImageList)) {
                            for (LoadingInfoEntity.LaunchImageEntity launchImage : listBean.launchImageList) {
                                if (launchImage.imageType.equals("5")) {
                                    if (launchImage.imageUrl != null) {
                                        ConfigSpUtils.putString("launch_img_url", launchImage.imageUrl);
                                        // Downloads with the application context, which outlives
                                        // this activity, so the next launch's load can be served
                                        // from Glide's disk cache.
                                        Glide.with(getApplicationContext()).load(launchImage.imageUrl)
                                                .downloadOnly(new SimpleTarget<File>() {
                                                    @Override
                                                    public void onResourceReady(File resource, Transition<? super File> transition) {
                                                        //仅预下载，无需处理

                                                    }
                                                });
                                    }
                                    break;
                                }
                            }
                        } else {
                            ConfigSpUtils.putString("launch_img_url", "");
                        }
                    }
                });
    }

    public void getPermissionMenu() {
        // On success a non-null menu is saved. A null body or a failure falls back to the menu
        // saved on an earlier run, which may itself be null.
        RetrofitManager.getService()
                .getWorkMenu(4)
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> mDisposables.add(disposable))
                .subscribe(new BaseObserver<WorkMenuBean>(true) {
                    @Override
                    protected void onSuccess(WorkMenuBean entry) {
                        if (entry != null) {
                            //保存权限
                            GlobalManager.saveMenuData(entry);
                        } else {
                            WorkMenuBean workMenuBean = GlobalManager.getMenuData();
                            if (workMenuBean != null) {
                                entry = workMenuBean;
                            }
                        }
                        enterMain(entry);
                    }

                    @Override
                    public void onFailure(int status, String message) {
                        super.onFailure(status, message);
                        WorkMenuBean workMenuBean = GlobalManager.getMenuData();
                        enterMain(workMenuBean);
                    }
                });
    }

    private void enterMain(WorkMenuBean workMenuBean) {
        // Disposing first cancels the timer or the pending requests, so whichever of the timer and
        // the menu response arrives second does not enter again.
        disposeAll();
        if (isLogin) {
            GlobalManager.enterMain(this, workMenuBean);
        } else {
            LoginActivity.show(this);
        }
        finish();
    }

    public void disposeAll() {
        for (Disposable disposable : mDisposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes whatever is still running when the activity is destroyed without going through
        // enterMain, as on the not-logged-in path.
        super.onDestroy();
        disposeAll();
    }
}
