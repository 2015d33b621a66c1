package com.dornemex.re.housekeeper.improve.work.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.bean.OfflineTaskCountBean;
import com.dornemex.re.housekeeper.improve.common.listener.FinishUrlListener;
import com.dornemex.re.housekeeper.improve.common.utils.OfflineUtils;
import com.dornemex.re.housekeeper.improve.event.LoginEvent;
import com.dornemex.re.housekeeper.improve.event.TodoCountEvent;
import com.dornemex.re.housekeeper.improve.main.view.activity.MainActivity;
import com.dornemex.re.housekeeper.improve.todo.bean.TaskType;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.improve.work.bean.MenuBean;
import com.dornemex.re.housekeeper.improve.work.bean.MenuListBean;
import com.dornemex.re.housekeeper.improve.work.bean.OrderReceiveStatusBean;
import com.dornemex.re.housekeeper.improve.work.bean.SubmitDataBean;
import com.dornemex.re.housekeeper.improve.work.bean.WorkMenuBean;
import com.dornemex.re.housekeeper.improve.work.contract.WorkContract;
import com.dornemex.re.housekeeper.improve.work.presenter.WorkPresenter;
import com.dornemex.re.housekeeper.improve.work.view.SubmitTaskDialog;
import com.dornemex.re.housekeeper.improve.work.view.activity.WorkReportActivity;
import com.dornemex.re.housekeeper.improve.work.view.adapter.WorkRvAdapter;
import com.dornemex.re.housekeeper.improve.event.SwitchProjectEvent;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkFragment extends BaseFragment<WorkPresenter> implements WorkContract.View, FinishUrlListener {

    /**
     * Request code passed when opening the order-receiving page; onActivityResult matches it to
     * re-query the receiving status.
     */
    private static final int REQ_ORDER_RECEIVING = 0x380;
    /**
     * Filled from R.id.rv_work by WorkFragment_ViewBinding and set back to null by its unbind.
     */
    RecyclerView mRvWork;
    SmartRefreshLayout mRefreshLayout;

    private WorkRvAdapter mWorkRvAdapter;
    private TextView mTvOrderReceiving;
    /**
     * Report entries last given to setReportData; null until then, and handed to
     * WorkReportActivity when the report view is tapped.
     */
    private ArrayList<MenuBean> mReportData;
    public View mWorkReportView;
    private TextView mTvUnFinishedCount;
    private TextView mTvUnCommittedCount;
    private int mTodoCount;
    /**
     * Created on the first tap of the uncommitted entry and reused after that; the receiver pushes
     * updates into it only while it is showing.
     */
    private SubmitTaskDialog mSubmitTaskDialog;
    /**
     * Shared by the uncommitted-tap handler, setTaskCountData and the upload receiver: it holds
     * the counts and uploading flags that the dialog is given.
     */
    private SubmitDataBean mSubmitDataBean = new SubmitDataBean();
    private BroadcastReceiver mEndReceiver;
    /**
     * Holds the count re-reads started by the receiver; onDestroy disposes them so their callbacks
     * stop.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Builds the fragment with an optional preloaded menu; with null the bundle stays empty, and
     * initData falls through to fetchData.
     */
    public static WorkFragment newInstance(WorkMenuBean workMenuBean) {
        Bundle bundle = new Bundle();
        if (workMenuBean != null) {
            bundle.putSerializable("workMenu", workMenuBean);
        }
        WorkFragment fragment = new WorkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.k_fragment_work, container, false);
    }

    @Override
    protected void initBundleData() {
        EventBus.getDefault().register(this);
        initChildTaskReceiver();
    }

    @Override
    protected void initView() {
        mWorkRvAdapter = new WorkRvAdapter();
        mRvWork.setLayoutManager(new LinearLayoutManager(getContext()));
        mWorkRvAdapter.bindToRecyclerView(mRvWork);

        initWorkToolbar();

        // Added as a header, so the divider stays above the menu sections whatever setMenuData
        // later puts in the list.
        View divider = getLayoutInflater().inflate(R.layout.k_view_divider_space, mRvWork, false);
        mWorkRvAdapter.addHeaderView(divider);

        // Only pull-to-refresh is used; each refresh reruns all three presenter requests, and
        // setMenuData ends the refresh animation.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> fetchData());

        // Wraps the refresh layout in a LoadSir state holder whose retry also calls fetchData;
        // setMenuData switches it to the success state.
        mLoadService = LoadSir.getDefault().register(mRefreshLayout, v -> fetchData());
    }

    /**
     * Looks the toolbar views up from mView, so it must run after the layout is inflated.
     */
    private void initWorkToolbar() {
        TextView tvOpenDoor = mView.findViewById(R.id.tv_open_door);
        TextView tvScan = mView.findViewById(R.id.tv_scan);
        mTvOrderReceiving = mView.findViewById(R.id.tv_order_receiving);

        tvScan.setOnClickListener(v -> {
            // The click can arrive after the fragment is detached, when there is no activity to
            // start from.
            if (getActivity() == null) {
                return;
            }
            Intent intentScan = new Intent(getActivity(), CaptureActivity.class);
            intentScan.putExtra("dealCutScreen", true);
            intentScan.putExtra("isHandleBySelf", true);
            startActivity(intentScan);
        });

        // Passes REQ_ORDER_RECEIVING, the code that onActivityResult checks before refreshing the
        // receiving status.
        mTvOrderReceiving.setOnClickListener(v -> TargetDetailUtil.startInterval(getActivity(), ConstantUtil.getH5_SIGN_IN_RECEIPT(), REQ_ORDER_RECEIVING));

    }

    private void initWorkReport(View view) {
        view.setOnClickListener(v -> WorkReportActivity.show(getContext(), mReportData));

        // The activity is captured once here and cast to MainActivity; a null host makes both
        // handlers skip the activity calls.
        MainActivity activity = (MainActivity) getActivity();
        //未完成任务
        view.findViewById(R.id.view_work_unfinished).setOnClickListener(v -> {
            if (activity != null) {
                activity.showTodoPage();
            }
        });

        //未提交任务
        view.findViewById(R.id.view_work_uncommitted).setOnClickListener(v -> {
            if (mSubmitTaskDialog == null) {
                mSubmitTaskDialog = new SubmitTaskDialog(getContext());
            }

            //同步上传状态
            if (activity != null) {
                // The flags are refreshed from the task service before the dialog is shown,
                // because the receiver only clears them and never sets them.
                mSubmitDataBean.isInsUploading = activity.mTaskService.isChildTaskRunning(TaskType.INSPECTION_UPLOAD);
                mSubmitDataBean.isMainUploading = activity.mTaskService.isChildTaskRunning(TaskType.MAINTENANCE_UPLOAD);
            }
            mSubmitTaskDialog.setData(mSubmitDataBean);
            mSubmitTaskDialog.show();
        });

        mTvUnFinishedCount = view.findViewById(R.id.tv_unfinished_count);
        mTvUnCommittedCount = view.findViewById(R.id.tv_uncommitted_count);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // A preloaded menu skips the menu request, but receive status and order count are still
        // fetched.
        if (getArguments() != null) {
            WorkMenuBean bean = (WorkMenuBean) getArguments().getSerializable("workMenu");
            if (bean != null) {
                mPresenter.handleMenuData(bean);
                mPresenter.getOrderReceiveStatus();
                mPresenter.getOrderCount();
            } else {
                fetchData();
            }
        }
    }

    /**
     * Used at startup without a preloaded menu, on pull-to-refresh, on LoadSir retry, and after
     * login or project-switch events.
     */
    private void fetchData() {
        mPresenter.getMenuData();
        mPresenter.getOrderReceiveStatus();
        mPresenter.getOrderCount();
    }

    @Override
    protected WorkPresenter getPresenter() {
        return new WorkPresenter(this);
    }

    @Override
    public void setMenuData(ArrayList<MenuListBean> data) {
        // Replaces the whole list, then ends any running refresh; the null check covers a call
        // after unbind has cleared the field.
        mWorkRvAdapter.setNewData(data);
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        // Showing the success state hides any loading or error page registered in initView.
        mLoadService.showCallback(SuccessCallback.class);
    }

    @Override
    protected void userVisibleAction(boolean visible) {
        // Only clears isFirst on the first visible call; nothing is loaded here.
        if (visible && isFirst) {
            isFirst = false;
        }
    }

    @Override
    public void setReportData(ArrayList<MenuBean> list) {
        // Only stores the list; it is read when the report view is tapped.
        mReportData = list;
    }

    @Override
    public void setTaskCountData(OfflineTaskCountBean bean) {
        // The counts go into mSubmitDataBean, so the dialog shows them the next time it opens.
        mSubmitDataBean.inspectionCount = bean.insCount;
        mSubmitDataBean.maintenanceCount = bean.mainCount;

        mTvUnCommittedCount.setText(String.valueOf(bean.total));

        if (mTodoCount > 0) {
            mTvUnFinishedCount.setText(String.valueOf(mTodoCount - bean.total));
        } else {
            mTvUnFinishedCount.setText(String.valueOf(0));
        }
    }

    @Override
    public void setOrderReceiveData(OrderReceiveStatusBean bean) {
        // Status "1" shows the receiving label; any other value, including null, shows the start
        // label.
        if ("1".equals(bean.receivingStatus)) {
            mTvOrderReceiving.setText("接单中");
        } else {
            mTvOrderReceiving.setText("开始接单");
        }
    }

    private boolean isFirst = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TodoCountEvent event) {
        mTodoCount = event.mCount;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent loginEvent) {
        // A new login or project can change every data set, so the full fetch is repeated.
        fetchData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchProjectEvent projectEvent) {
        fetchData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Mirrors the context check made when the receiver was registered.
        if (getContext() != null) {
            getContext().unregisterReceiver(mEndReceiver);
        }
        // Stops pending count callbacks from touching the dialog after the fragment is destroyed.
        mDisposables.dispose();
    }

    /**
     * 子任务结束广播
     */
    private void initChildTaskReceiver() {
        // Each finished upload clears its uploading flag at once, then re-reads the remaining
        // offline count and writes it to mSubmitDataBean, pushing it into the dialog only while
        // that dialog is showing.
        mEndReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The task type comes from the key_task_type extra; types other than the two
                // uploads fall through the switch unchanged.
                TaskType taskType = (TaskType) intent.getSerializableExtra("key_task_type");
                switch (taskType) {
                    case INSPECTION_UPLOAD: //巡检结果上传完成
                        mSubmitDataBean.isInsUploading = false;
                        // The count is read inside the Observable, with threads chosen by
                        // SwitchSchedulers.applySchedulers; errors go to LogUtils.e.
                        mDisposables.add(Observable.create((ObservableOnSubscribe<Integer>) e -> {
                            int count = OfflineUtils.getInspectionCount();
                            e.onNext(count);
                            e.onComplete();
                        }).compose(SwitchSchedulers.applySchedulers())
                                .subscribe(count -> {
                                    mSubmitDataBean.inspectionCount = count;
                                    if (mSubmitTaskDialog != null && mSubmitTaskDialog.isShowing()) {
                                        mSubmitTaskDialog.setInspectionData(count, false);
                                    }
                                }, LogUtils::e));
                        break;
                    case MAINTENANCE_UPLOAD: //养护结果上传完成
                        mSubmitDataBean.isMainUploading = false;
                        mDisposables.add(Observable.create((ObservableOnSubscribe<Integer>) e -> {
                            int count = OfflineUtils.getMaintenanceCount();
                            e.onNext(count);
                            e.onComplete();
                        }).compose(SwitchSchedulers.applySchedulers())
                                .subscribe(count -> {
                                    mSubmitDataBean.maintenanceCount = count;
                                    if (mSubmitTaskDialog != null && mSubmitTaskDialog.isShowing()) {
                                        mSubmitTaskDialog.setMaintenanceData(count, false);
                                    }
                                }, LogUtils::e));
                        break;
                }
            }
        };

        // Listens for the action_child_task_finish action; registration is skipped when there is
        // no context.
        IntentFilter filter = new IntentFilter("action_child_task_finish");
        if (getContext() != null) {
            getContext().registerReceiver(mEndReceiver, filter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the order-receiving page triggers a status refresh; the result code and data are
        // not checked.
        if (requestCode == REQ_ORDER_RECEIVING) {
            mPresenter.getOrderReceiveStatus();
        }
    }

    @Override
    public void onFinishUrl(String url) {
        if (TodoManager.ActionType.INSPECTION_MAINTENANCE_UPLOAD.getActionUrl().equals(url)) {
            IPresenter presenter = mPresenter;
        }
    }

    @Override
    public View getContainerView() {
        return null;
    }
}
