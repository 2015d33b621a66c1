/*
 * Runs the project picker's two requests, each bound to the view's lifetime and run through the
 * shared scheduler switch. getProjectInfo shows a loading state, then either the tree or a network
 * error view; switchProject shows a progress indicator for the whole call and hands the server's
 * reply to the view.
 */
package com.dornemex.re.housekeeper.improve.mine.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.mine.bean.ProjectBean;
import com.dornemex.re.housekeeper.improve.mine.contract.SelectProjectContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.SwitchProjectEntity;

import java.util.List;

/**
 * Loads the project tree of the user and switches the user's current project.
 */
public class SelectProjectPresenter extends BasePresenter<SelectProjectContract.View> implements SelectProjectContract.Presenter {

    public SelectProjectPresenter(SelectProjectContract.View view) {
        super(view);
    }

    @Override
    public void start() {
    }

    @Override
    public void getProjectInfo() {
        RetrofitManager.getService().getProjectTree()
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(d -> mView.showLoading())
                .subscribe(new BaseObserver<List<ProjectBean>>() {
                    @Override
                    protected void onSuccess(List<ProjectBean> projects) {
                        mView.hideLoading();
                        // The list goes to the view as received, which may be empty or null.
                        mView.setProjectData(projects);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        // The error view replaces the loading state, letting the user retry from
                        // there.
                        mView.showNetErrorView();
                        mView.showMessage(errorMsg);
                    }
                });
    }

    @Override
    public void switchProject(String projectId) {
        RetrofitManager.getService().switchProject(projectId)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(d -> mView.showProgress())
                .doFinally(mView::hideProgress)
                .subscribe(new BaseObserver<SwitchProjectEntity>() {
                    @Override
                    protected void onSuccess(SwitchProjectEntity entity) {
                        // The view decides what follows a switch, using the returned
                        // SwitchProjectEntity.
                        mView.afterSwitchProject(entity);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        mView.showMessage(errorMsg);
                    }
                });
    }
}
