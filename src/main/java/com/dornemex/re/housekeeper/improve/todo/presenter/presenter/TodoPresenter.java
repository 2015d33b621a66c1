package com.dornemex.re.housekeeper.improve.todo.presenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.utils.OfflineUtils;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoBean;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoTaskBean;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.improve.todo.contract.contract.TodoContract;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.improve.utils.StringUtils;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TodoPresenter extends BasePresenter<TodoContract.View>
    implements TodoContract.Presenter {
    public TodoPresenter(TodoContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    /**
     * 获取待办列表
     */
    @Override
    public void getListData(List<TodoBean> listData, boolean isShowLoading) {
        // A null or empty listData triggers a network fetch. A non-empty list is re-emitted as is,
        // so resuming with cards already shown skips the network and only re-merges the sync card
        // and device counts.
        Observable<List<TodoBean>> observable =
            ListUtils.isEmpty(listData) ? RetrofitManager.getService().getTodoList(CalendarTools.getCurrentDate(), "4")
                .subscribeOn(Schedulers.io())
                .map(response -> {
                    if (response != null && response.isSuccess()) {
                        if (response.getResult() == null) {
                            TodoTaskBean todoTaskBean = new TodoTaskBean();
                            todoTaskBean.isEmpty = true;
                            return todoTaskBean;
                        }

                        if (response.getResult() != null) {
                            //记录获取待办成功的时间
                            ConfigSpUtils.putLong("fetchTodoTime", System.currentTimeMillis());
                            ConfigSpUtils.putInt("todoCount", response.getResult().todoCount);
                            TodoManager.todoCount = response.getResult().todoCount;
                        }
                        return response.getResult();
                    } else {
                        return null;
                    }
                })
                .compose(filterTodoBean()) : Observable.just(listData);
        // Both branches go through the same merge, so the sync card and device counts are applied
        // whether or not the network was used.
        handleSyncTaskAndTodo(observable, isShowLoading);
    }

    public void handleSyncTaskAndTodo(Observable<List<TodoBean>> todoApiData, boolean isShowLoading) {
        // zip pairs one item from each source. addSynTaskData emits one card and completes, so
        // each call produces one merged list.
        Observable.zip(addSynTaskData(), todoApiData, (syncTaskBean, todoBeanList) -> {
            if (todoBeanList == null) {
                todoBeanList = new ArrayList<>();
            }
            //是否已经有了 同步任务的卡片
            Iterator<TodoBean> it = todoBeanList.iterator();
            // Any sync card already in the list is removed first, matched by the same title
            // literal addSynTaskData sets, so re-merging a reused list does not duplicate it. Only
            // the first match is removed.
            while (it.hasNext()) {
                TodoBean todoBean = it.next();
                if ("\u4efb\u52a1\u540c\u6b65".equals(todoBean.title)) {
                    it.remove();
                    break;
                }
            }

            if (syncTaskBean != null && !TextUtils.isEmpty(syncTaskBean.type)) {
                todoBeanList.add(0, syncTaskBean);
            }
            return todoBeanList;
        }).observeOn(Schedulers.io())
            .map(handleDeviceTaskCount())
            .compose(RxUtils.bindUntilDestroy(mView))
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    // Loading is shown only on request. The activity's pull-to-refresh passes
                    // false because the refresh header already shows progress.
                    if (isShowLoading) {
                        mView.showLoading();
                    }
                }
            })
            .subscribeOn(AndroidSchedulers.mainThread())
            .compose(SwitchSchedulers.applySchedulers())
            .subscribe(todoBeanList -> {
                mView.setListData(todoBeanList);
            }, throwable -> {
                // An error in the fetch, the merge or the count step replaces the screen with the
                // error callback.
                mView.showNetErrorView();
                LogUtils.e("\u83b7\u53d6\u5f85\u529e\u83dc\u5355\u5931\u8d25:", throwable);
            });
    }

    public ObservableTransformer<TodoTaskBean, List<TodoBean>> filterTodoBean() {
        return upstream -> upstream.map(todoTaskBean -> {
            if (todoTaskBean.isEmpty) {
                return todoTaskBean;
            }

            mView.setTodoCount(todoTaskBean.todoCount);

            return todoTaskBean;
        }).map(todoTaskBean -> {
            if (todoTaskBean.isEmpty) {
                return new ArrayList<TodoBean>();
            }

            List<TodoBean> resultList = todoTaskBean.resultList;
            Iterator<TodoBean> it = resultList.iterator();
            while (it.hasNext()) {
                TodoBean todoBean = it.next();
                //过滤待办中无任务的卡片
                if (StringUtils.toInt(todoBean.todoCount) == 0) {
                    // A count that StringUtils.toInt turns into 0 removes the card. For example,
                    // "0" is dropped and "5" stays. The response's own list is edited in place.
                    it.remove();
                }
            }
            return resultList;
        });
    }

    /**
     * 添加本地同步任务卡片
     */
    private Observable<TodoBean> addSynTaskData() {
        return Observable.create((ObservableOnSubscribe<TodoBean>) emitter -> {
            TodoBean todoBean = new TodoBean();

            int taskSize = OfflineUtils.getAllOfflineTaskCount().total;

            if (taskSize > 0) {
                todoBean.title = "\u4efb\u52a1\u540c\u6b65";
                todoBean.type = "1";
                todoBean.drawableId = R.drawable.ic_todo_task_sync;

                todoBean.todoDesc = "\u5f85\u63d0\u4ea4\u5de5\u4f5c\u9879";
                todoBean.todoCount = taskSize + "";

                TodoBean.ActionBean action = new TodoBean.ActionBean();
                action.actionName = "\u540c\u6b65\u4efb\u52a1";
                action.drawableId = R.drawable.ic_todo_sync_task;
                action.animType = "sync_task";
                action.url = TodoManager.ActionType.SYNC_ALL_TASK.getActionUrl();
                todoBean.setAction1(action);
            }

            emitter.onNext(todoBean);
            emitter.onComplete();
        });
    }

    /**
     * Recomputes only the device progress fields on an existing list and pushes it to the view. It
     * does not refetch and does not rebuild the sync card.
     */
    public void updateDeviceTaskCount(List<TodoBean> listData) {
        Observable.just(listData)
            .observeOn(Schedulers.io())
            .map(handleDeviceTaskCount())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(todoBeans -> {
                mView.setListData(todoBeans);
            }, throwable -> {
                LogUtils.e("\u5904\u7406\u79bb\u7ebf\u4efb\u52a1\u5931\u8d25:", throwable);
            });
    }

    /**
     * 处理巡检和维保任务数
     */
    private Function<List<TodoBean>, List<TodoBean>> handleDeviceTaskCount() {
        // Both callers observe on the io thread before this map, so the DAO queries run off the
        // main thread. A null or empty list is returned unchanged.
        return todoBeanList -> {
            if (!ListUtils.isEmpty(todoBeanList)) {
                final Context context = KingdeeApp.getContext();
                final String customerId = LoginStoreUtil.getCustomerId(context);
                for (TodoBean outBean : todoBeanList) {
                    switch (outBean.defineType) {
                        case 112:
                            int doneTask = ListUtils.sizeOf(new MaintenanceProjectSubmitDao().findAllByUserId(customerId));
                            outBean.progressValue = doneTask + "";
                            outBean.remainingValue = StringUtils.toInt(outBean.todoCount) - doneTask + "";
                            break;
                        case 108:
                            int doneTask2 = ListUtils.sizeOf(new InspectionProjectSubmitDao().findAllByUserId(customerId,false));
                            outBean.progressValue = doneTask2 + "";
                            outBean.remainingValue = StringUtils.toInt(outBean.todoCount) - doneTask2 + "";
                            break;
                    }
                }
            }

            return todoBeanList;
        };
    }

    /**
     * 是否是运行中的卡 --- 单进度条
     */
    public boolean isProgressType(TodoBean todoBean) {
        // True only for type "2" cards whose progress and remaining values both parse to 0. Cards
        // of defineType 108 or 112 are excluded whatever their values.
        return "2".equals(todoBean.type) &&
            todoBean.defineType != 108 &&
            todoBean.defineType != 112 &&
            StringUtils.toInt(todoBean.progressValue) == 0 &&
            StringUtils.toInt(todoBean.remainingValue) == 0;

    }
}
