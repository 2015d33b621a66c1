package com.dornemex.re.housekeeper.improve.todo.view;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.listener.LoadingCallback;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.event.DeviceTaskUploadEvent;
import com.dornemex.re.housekeeper.improve.event.TodoRefreshDeviceTaskEvent;
import com.dornemex.re.housekeeper.improve.todo.bean.AnimStatus;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoBean;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoTaskBean;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.improve.todo.contract.contract.TodoContract;
import com.dornemex.re.housekeeper.improve.todo.presenter.presenter.TodoPresenter;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.StringUtils;
import com.dornemex.re.housekeeper.service.OfflineTaskService;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待办 页面
 */
public class TodoActivity extends BaseActivity<TodoPresenter> implements TodoContract.View {
    private static final String KEY_TASK_BEAN = "key_task_bean";

    RecyclerView mRvTodo;
    SmartRefreshLayout mRefreshLayout;

    /**
     * Lets onResume show the full loading screen only on the first resume.
     */
    boolean isFirst = true;
    /**
     * 待办列表的 adapter
     */
    private TodoRvAdapter mTodoRvAdapter;

    private TaskConn mTaskConn;
    /**
     * Null until onServiceConnected and again after onDestroy. While it is null, setListData skips
     * marking running actions.
     */
    private OfflineTaskService mTaskService;
    private BroadcastReceiver mTaskReceiver;

    public static void show(Context from) {
        Intent intent = new Intent(from, TodoActivity.class);
        from.startActivity(intent);
    }

    /**
     * @param from     context
     * @param taskBean 任务列表统计item
     */
    public static void show(Context from, TodoTaskBean taskBean) {
        Intent intent = new Intent(from, TodoActivity.class);
        intent.putExtra(KEY_TASK_BEAN, taskBean);
        from.startActivity(intent);
    }

    @Override
    protected TodoPresenter getPresenter() {
        return new TodoPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_todo;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initBundleData() {

        // Both onEvent handlers depend on this registration, which onDestroy undoes.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        setTitle(R.string.title_todo);

        //创建适配器
        mTodoRvAdapter = new TodoRvAdapter(R.layout.k_item_todo_new);
        mRvTodo.setLayoutManager(new LinearLayoutManager(TodoActivity.this));
        mTodoRvAdapter.bindToRecyclerView(mRvTodo);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Passing null forces a server fetch. No loading screen is shown because the refresh
            // header indicates progress.
            mPresenter.getListData(null, false);
        });
        // The load service wraps the refresh layout. Its reload callback refetches with the
        // loading screen, for example from the error state.
        mLoadService = LoadSir.getDefault()
            .register(mRefreshLayout, v -> mPresenter.getListData(null, true));
    }

    @Override
    protected void initListener() {

        mTaskReceiver = new TaskFinishReceiver();
        IntentFilter filter = new IntentFilter("action_task_finish");
        registerReceiver(mTaskReceiver, filter);

        Intent startIntent = new Intent();
        startIntent.setClass(this, OfflineTaskService.class);
        mTaskConn = new TaskConn();
        // BIND_AUTO_CREATE creates the service if it is not running. mTaskService is filled in
        // later by TaskConn.
        bindService(startIntent, mTaskConn, BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes pass the adapter's current list, so a non-empty list is only re-merged,
        // not refetched. An empty list still leads to a fetch.
        if (!isFirst) {
            mPresenter.getListData(mTodoRvAdapter.getData(), false);
        } else {
            isFirst = false;
            mPresenter.getListData(mTodoRvAdapter.getData(), true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleared before unbinding so any later setListData stops querying the service.
        mTaskService = null;
        unbindService(mTaskConn);

        unregisterReceiver(mTaskReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setListData(List<TodoBean> dataList) {
        // A null or empty list ends the chain in takeWhile after the empty state is shown.
        // Otherwise the actions are checked against the service on a new thread, and the adapter
        // is updated on the main thread.
        Observable.just(dataList)
            .takeWhile(todoBeans -> {
                if (ListUtils.isEmpty(todoBeans)) {
                    //显示空态
                    mRefreshLayout.finishRefresh();
                    mLoadService.showCallback(EmptyCallback.class);
                    return false;
                }
                return true;
            })
            .observeOn(Schedulers.newThread())
            .map(todoBeans -> {
                //处理 同步动画状态
                if (mTaskService != null) {
                    for (TodoBean bean : todoBeans) {
                        TodoBean.ActionBean action1 = bean.getAction1();
                        TodoBean.ActionBean action2 = bean.getAction2();

                        // action1 needs an animType to be marked. action2 is marked whenever its
                        // url has a running task. Marking sets animStatus to START on the bean
                        // itself.
                        if (action1 != null && action1.animType != null && mTaskService.isTaskRunning(action1.url)) {
                            action1.animStatus = AnimStatus.START;
                        }
                        if (action2 != null && mTaskService.isTaskRunning(action2.url)) {
                            action2.animStatus = AnimStatus.START;
                        }
                    }
                }
                return todoBeans;
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(todoBeans -> {
                //隐藏空态
                mRefreshLayout.finishRefresh();
                // SuccessCallback replaces any loading, empty or error screen shown earlier.
                mLoadService.showCallback(SuccessCallback.class);
                mTodoRvAdapter.setNewData(todoBeans);
                mTodoRvAdapter.replaceData(todoBeans);
            }, throwable -> {
                LogUtils.e("\u5f85\u529e\u5217\u8868\u51fa\u9519", throwable);
            });
    }

    @Override
    public void setTodoCount(int todoCount) {

        // Keeps the shared count in step with the title. The DeviceTaskUploadEvent handler reads
        // it back.
        TodoManager.todoCount = todoCount;

        // Called from the presenter's io-thread map, so the title change is posted to mTitleTv. A
        // count of 0 or less shows the plain title, and 4 shows the with-count title filled with
        // 4.
        if (todoCount > 0) {
            mTitleTv.post(new Runnable() {
                @Override
                public void run() {
                    mTitleTv.setText(getString(R.string.title_todo_with_count, todoCount));
                }
            });
        } else {
            mTitleTv.post(new Runnable() {
                @Override
                public void run() {
                    mTitleTv.setText(getString(R.string.title_todo));
                }
            });
        }
    }

    @Override
    public void showNetErrorView() {
        mLoadService.showCallback(ErrorCallback.class);
    }

    //显示loading页面
    @Override
    public void showLoading() {
        super.showLoading();
        mLoadService.showCallback(LoadingCallback.class);
    }

    class TaskConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtils.d("inspection onServiceConnected");
            // The binder is cast to OfflineTaskService.TaskBinder to reach the service instance
            // used by setListData.
            OfflineTaskService.TaskBinder taskBinder = (OfflineTaskService.TaskBinder) iBinder;
            mTaskService = taskBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }


    //通过广播来监听任务完成的情况
    class TaskFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String fromUrl = intent.getStringExtra("from_url");
                // Only a non-empty from_url extra is passed on to the adapter's finishTask.
                if (!TextUtils.isEmpty(fromUrl)) {
                    mTodoRvAdapter.finishTask(fromUrl);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TodoRefreshDeviceTaskEvent event) {
        LogUtils.d("onEvent:TodoRefreshDeviceTaskEvent");
        // Passes the current list, so device counts are recomputed without a refetch unless that
        // list is empty.
        mPresenter.getListData(mTodoRvAdapter.getData(), false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceTaskUploadEvent event) {
        if (mTodoRvAdapter != null) {
            for (int i = 0; i < mTodoRvAdapter.getData().size(); i++) {
                TodoBean todoBean = mTodoRvAdapter.getData().get(i);
                if (108 == todoBean.defineType) {
                    int todo = StringUtils.toInt(todoBean.todoCount);
                    int afterTodo = todo - 1;
                    if (afterTodo > 0) {
                        todoBean.todoCount = String.valueOf(afterTodo);
                        mTodoRvAdapter.notifyItemChanged(i);
                    }
                    break;
                } else if (112 == todoBean.defineType) {
                    int todo = StringUtils.toInt(todoBean.todoCount);
                    int afterTodo = todo - 1;
                    if (afterTodo > 0) {
                        todoBean.todoCount = String.valueOf(afterTodo);
                        mTodoRvAdapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
        mTitleTv.post(new Runnable() {
            @Override
            public void run() {
                mTitleTv.setText(getString(R.string.title_todo_with_count, TodoManager.todoCount));
            }
        });
    }
}
