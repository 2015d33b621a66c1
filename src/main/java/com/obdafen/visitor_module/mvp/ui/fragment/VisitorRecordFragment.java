/*
 * Shows visitor records as pages in a pull-to-refresh list and opens a detail screen when a record
 * is tapped. initView wires the SmartRefreshLayout listener, the RecyclerView with an adapter over
 * mDatas, and a skeleton placeholder. initData creates the presenter and asks for page 1.
 * onRefresh and onLoadMore set isRefresh and pageIndex before each request. The presenter's
 * getVisitorRecordListSuccess or Failed callback reads those same fields to choose between
 * replacing and appending, to close the indicator, and to roll the page back, so the callbacks
 * depend on initView having built the list, adapter and skeleton first.
 */
package com.obdafen.visitor_module.mvp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obdafen.commonlib.base.BaseFragment;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.customview.DivideItemDecoration;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.commonlib.utils.helper.SkeletonHelper;
import com.obdafen.visitor_module.R;
import com.obdafen.visitor_module.R2;
import com.obdafen.visitor_module.bean.RosterVo;
import com.obdafen.visitor_module.bean.UnitVo;
import com.obdafen.visitor_module.bean.VisitorRecordVo;
import com.obdafen.visitor_module.mvp.presenter.IVisitorPresenter;
import com.obdafen.visitor_module.mvp.presenter.VisitorPresenterImpl;
import com.obdafen.visitor_module.mvp.ui.activity.NewVisitorInfoActivity;
import com.obdafen.visitor_module.mvp.ui.adapter.VisitorRecordAdapter;
import com.obdafen.visitor_module.mvp.view.IVisitorView;

import java.util.ArrayList;
import java.util.List;

public class VisitorRecordFragment extends BaseFragment implements IVisitorView,
        OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Set in onAttach and used as the context for the layout manager, the detail intent and error
     * toasts.
     */
    private Activity mActivity;

    @BindView(R2.id.recycler_view)
    RecyclerView record_rv;

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private LinearLayoutManager mLayoutManager;

    /**
     * Cleared and appended in place and never reassigned after initView; onItemClick reads records
     * through adapter.getData(), so positions line up with this list.
     */
    private List<VisitorRecordVo.Records> mDatas;
    private RecyclerViewSkeletonScreen mSkeletonScreen;

    private VisitorRecordAdapter visitorRecordAdapter;

    private IVisitorPresenter iVisitorPresenter;

    /**
     * Cleared only by a successful response, and it gates hiding the skeleton placeholder.
     */
    private boolean isFirst = true;

    /**
     * Pages are 1-based; -1 holds only until initData sets 1.
     */
    private int pageIndex = -1;

    /**
     * True for the first load and for pull-to-refresh, so those responses replace the list; false
     * for load-more, so its response is appended.
     */
    private boolean isRefresh = true;

    /**
     * A load-more page with fewer than 20 records is taken as the last page.
     */
    private int mPageSize = 20;

    @Override
    protected void initView(View view) {
        super.initView(view);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        //LinearLayoutManager作Recyclerview的列表
        mLayoutManager = new LinearLayoutManager(mActivity);
        record_rv.setLayoutManager(mLayoutManager);
        record_rv.setHasFixedSize(true);
        DivideItemDecoration decoration = new DivideItemDecoration(LinearLayoutManager.VERTICAL, UIUtils.dp2px(15.0F), 0);
        record_rv.addItemDecoration(decoration);

        //适配器
        mDatas = new ArrayList<>();
        visitorRecordAdapter = new VisitorRecordAdapter(mDatas);
        record_rv.setAdapter(visitorRecordAdapter);
        visitorRecordAdapter.setOnItemClickListener(this);

        //显示占位图
        mSkeletonScreen = SkeletonHelper.setDefaultRvSkeleton(record_rv, visitorRecordAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        iVisitorPresenter = new VisitorPresenterImpl(this);

        //pageIndex从1开始
        pageIndex = 1;
        // The callback runs with isRefresh still true, so this first page replaces the empty list.
        iVisitorPresenter.getVisitorRecordList(pageIndex, mPageSize);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_recycler_view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        pageIndex++;
        iVisitorPresenter.getVisitorRecordList(pageIndex, mPageSize);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        pageIndex = 1;
        iVisitorPresenter.getVisitorRecordList(pageIndex, mPageSize);
    }

    @Override
    public void getVisitorRecordListSuccess(VisitorRecordVo visitorRecordVo) {
        if (isFirst) {
            mSkeletonScreen.hide();
        }
        isFirst = false;

        if (visitorRecordVo != null && visitorRecordVo.records != null) {
            List<VisitorRecordVo.Records> mList = visitorRecordVo.records;
            // Refresh clears old rows and re-enables load-more. On load-more, 20 records keep it
            // open (finishLoadMore with a 100 ms delay), while 7 records end it until the next
            // refresh calls setNoMoreData(false).
            if (isRefresh) {
                //清空列表数据
                mDatas.clear();
                //重置列表加载状态
                mRefreshLayout.setNoMoreData(false);
                mRefreshLayout.finishRefresh();
            } else {
                if (mList.size() < mPageSize) {
                    //触发加载更多时，提示没有更多数据
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(100);
                }
            }

            //追加新的数据列表
            mDatas.addAll(mList);
            //刷新适配器
            visitorRecordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getVisitorRecordListFailed(String errorMessage) {
        if (isFirst) {
            mSkeletonScreen.hide();
        }
        // Undo the increment from onLoadMore: at page 3 a load-more asks for 4, fails, returns to
        // 3, and the next attempt asks for 4 again.
        if (!isRefresh) {
            pageIndex--;
        }
        //关闭刷新，请求异常情况关闭刷新
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        ToastUtil.show(mActivity, errorMessage);
    }

    /**
     * This fragment only requests the record list, so these other IVisitorView callbacks have
     * nothing to handle.
     */
    @Override
    public void visitorRegisterSuccess() {

    }

    @Override
    public void visitorRegisterFailed(String errorMessage) {

    }

    @Override
    public void getRosterByNumSuccess(RosterVo rosterListVo) {

    }

    @Override
    public void getRosterByNumFailed(String errorMessage) {

    }

    @Override
    public void getUnitListSuccess(UnitVo unitListVo) {

    }

    @Override
    public void getUnitListFailed(String errorMessage) {

    }

    @Override
    public void getDoorlistSuccess(MatchDoorVo matchdoorListVo) {

    }

    @Override
    public void getDoorlistFailed(String errorMessage) {

    }

    @Override
    public void commitCallSuccess() {

    }

    @Override
    public void commitCallFailed(String errorMessage) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The record is passed as an intent extra, so Records must be Serializable or Parcelable
        // for putExtra to accept it.
        VisitorRecordVo.Records items= (VisitorRecordVo.Records) adapter.getData().get(position);
        Intent intent = new Intent(mActivity, NewVisitorInfoActivity.class);
        // The keys "flag" and "visitorData" must match what the receiving activity reads.
        intent.putExtra("flag", "visitor");
        intent.putExtra("visitorData", items);
        startActivity(intent);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before initData created the presenter.
        if(iVisitorPresenter!=null){
            iVisitorPresenter.onDestroy();
        }

    }
}
