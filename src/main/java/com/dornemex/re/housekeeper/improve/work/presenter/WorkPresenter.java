/*
 * Feeds the work screen: it loads the menu from the GlobalManager cache and then the network,
 * counts offline tasks on an io thread, fetches the receiving status, and broadcasts the
 * unaccepted order count. Every request chain is composed with RxUtils.bindUntilDestroy(mView) and
 * answers through mView. Menu data is grouped into titled sections by handleMenuData before
 * setMenuData is called, and any emitted menu is written back to the cache.
 */
package com.dornemex.re.housekeeper.improve.work.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.GlobalManager;
import com.dornemex.re.housekeeper.improve.common.bean.OfflineTaskCountBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.utils.OfflineUtils;
import com.dornemex.re.housekeeper.improve.event.WorkOrderCountEvent;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.improve.work.bean.MenuBean;
import com.dornemex.re.housekeeper.improve.work.bean.MenuListBean;
import com.dornemex.re.housekeeper.improve.work.bean.OrderReceiveStatusBean;
import com.dornemex.re.housekeeper.improve.work.bean.WorkMenuBean;
import com.dornemex.re.housekeeper.improve.work.bean.WorkOrderCountBean;
import com.dornemex.re.housekeeper.improve.work.contract.WorkContract;
import com.dornemex.re.housekeeper.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WorkPresenter extends BasePresenter<WorkContract.View> implements WorkContract.Presenter {
    public WorkPresenter(WorkContract.View view) {
        super(view);
    }

    /**
     * Does nothing; data loads only when a get method is called.
     */
    @Override
    public void start() {
    }

    @Override
    public void getMenuData() {
        // Reads the stored menu on an io thread and simply completes when nothing is stored, so
        // concat moves straight on to the network source.
        Observable<WorkMenuBean> caceh = Observable.create(new ObservableOnSubscribe<WorkMenuBean>() {
            @Override
            public void subscribe(ObservableEmitter<WorkMenuBean> emitter) throws Exception {
                WorkMenuBean data = GlobalManager.getMenuData();
                if (null != data) {
                    emitter.onNext(data);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());

        // Asks getWorkMenu with argument 4 and unwraps the HttpResponse to its result; concat
        // subscribes to this only after the cache source completes, so the view may get two onNext
        // calls, cached menu first and fresh menu second.
        Observable<WorkMenuBean> net = RetrofitManager.getService()
                .getWorkMenu(4)
                .subscribeOn(Schedulers.io())
                .map(HttpResponse::getResult);
        // 1.加载缓存
        // 2.加载网络数据
        Observable.concat(caceh, net)
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new Observer<WorkMenuBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WorkMenuBean data) {
                        // Each emission is saved back to GlobalManager before rendering, so a
                        // fresh network menu replaces the cached one; the else branch falls back
                        // to the cache and shows the error view only if that is empty too.
                        if (null != data) {
                            ArrayList<MenuBean> timeLine = data.timeline;
                            GlobalManager.saveMenuData(data);
                        } else {
                            data = GlobalManager.getMenuData();
                        }
                        if (null != data) {
                            handleMenuData(data);
                        } else {
                            mView.showNetErrorView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("工作台", e);
                        WorkMenuBean data = GlobalManager.getMenuData();
                        if (null != data) {
                            handleMenuData(data);
                        } else {
                            // 无数据,需要重新请求
                            mView.showNetErrorView();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds sections in fixed order engineer, service, security, business, reportcenter, skipping
     * lists that ListUtils.isEmpty reports as empty; the report section reuses the service icon.
     * If every list is empty, setMenuData receives an empty list rather than the error view being
     * shown.
     */
    public void handleMenuData(WorkMenuBean data) {
        ArrayList<MenuListBean> menus = new ArrayList<>();
        if (!ListUtils.isEmpty(data.engineer)) {
            menus.add(createMenuList(R.string.engineer_service_title, R.drawable.ic_menu_engineer, data.engineer));
        }
        if (!ListUtils.isEmpty(data.service)) {
            menus.add(createMenuList(R.string.service_service_title, R.drawable.ic_menu_acc_service, data.service));
        }
        if (!ListUtils.isEmpty(data.security)) {
            menus.add(createMenuList(R.string.security_service_title, R.drawable.ic_menu_security, data.security));
        }
        if (!ListUtils.isEmpty(data.business)) {
            menus.add(createMenuList(R.string.business_service_title, R.drawable.ic_menu_bussines, data.business));
        }
        if (!ListUtils.isEmpty(data.reportcenter)) {
            menus.add(createMenuList(R.string.report_service_title, R.drawable.ic_menu_acc_service, data.reportcenter));
        }
        mView.setMenuData(menus);
    }

    @Override
    public void getTaskCount() {
        // Counts offline tasks on an io thread and delivers the count on the main thread; a
        // failure is only logged and leaves the view unchanged.
        Observable.create(emitter -> {
            emitter.onNext(OfflineUtils.getAllOfflineTaskCount());
            emitter.onComplete();
        })
                .compose(RxUtils.bindUntilDestroy(mView))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // The cast is needed because the lambda-built Observable is typed as Object.
                    mView.setTaskCountData((OfflineTaskCountBean) data);
                }, throwable -> {
                    LogUtils.e("获取离线任务数量", throwable);
                });
    }

    @Override
    public void getOrderReceiveStatus() {
        // Only onSuccess is overridden here, so nothing in this method reaches the view on
        // failure.
        RetrofitManager.getService()
                .getReceivingStatus()
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<OrderReceiveStatusBean>() {
                    @Override
                    protected void onSuccess(OrderReceiveStatusBean data) {
                        mView.setOrderReceiveData(data);
                    }
                });
    }

    @Override
    public void getOrderCount() {
        // The count is not passed to mView: grabTotal is wrapped in a WorkOrderCountEvent and
        // posted on the default EventBus for whatever subscribes to it.
        RetrofitManager.getService()
                .getWorkOrderCount()
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<WorkOrderCountBean>() {
                    @Override
                    protected void onSuccess(WorkOrderCountBean data) {
                        WorkOrderCountEvent event = new WorkOrderCountEvent();
                        event.count = data.grabTotal;
                        EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * Packages a title string resource, an icon drawable resource and the item list into one
     * section; the list reference is stored as passed.
     */
    private MenuListBean createMenuList(int titleResID, int icResID, List<MenuBean> data) {
        MenuListBean bean = new MenuListBean();
        bean.titleResID = titleResID;
        bean.icResID = icResID;
        bean.data = data;

        return bean;
    }
}
