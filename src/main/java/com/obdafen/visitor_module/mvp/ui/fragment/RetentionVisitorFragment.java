/*
 * Shows the paged list of retention records with pull-to-refresh and load-more, and covers it with
 * a skeleton placeholder until the first response arrives. ButterKnife fills the two view fields,
 * initView then sets up the list, adapter and skeleton, and initData creates the presenter and
 * requests page 1. The two result callbacks fill mDatas, the list the adapter renders. Tapping a
 * record opens NewVisitorInfoActivity with that record.
 */
package com.obdafen.visitor_module.mvp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obdafen.commonlib.base.BaseFragment;
import com.obdafen.commonlib.customview.DivideItemDecoration;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.commonlib.utils.helper.SkeletonHelper;
import com.obdafen.visitor_module.R;
import com.obdafen.visitor_module.R2;
import com.obdafen.visitor_module.bean.RetentionRecordVo;
import com.obdafen.visitor_module.mvp.presenter.IVisitorPresenter;
import com.obdafen.visitor_module.mvp.presenter.VisitorPresenterImpl;
import com.obdafen.visitor_module.mvp.ui.activity.NewVisitorInfoActivity;
import com.obdafen.visitor_module.mvp.ui.adapter.RetentionRecordAdapter;
import com.obdafen.visitor_module.mvp.view.IVisitorView;

import java.util.ArrayList;
import java.util.List;

public class RetentionVisitorFragment extends BaseFragment implements IVisitorView.IGetRetentionRecord, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Assigned by RetentionVisitorFragment_ViewBinding from the layout's refresh_layout and
     * recycler_view ids.
     */
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recycler_view)
    RecyclerView record_rv;

    private LinearLayoutManager mLayoutManager;

    private List<RetentionRecordVo.Records> mDatas;
    private RetentionRecordAdapter retentionRecordAdapter;
    private Activity mActivity;
    private RecyclerViewSkeletonScreen mSkeletonScreen;

    private IVisitorPresenter iVisitorPresenter;
    /**
     * Cleared by the first successful response; both result callbacks hide the skeleton while it
     * is still true.
     */
    private boolean isFirst = true;


    private int pageIndex = -1;
    private boolean isRefresh = true;
    private int mPageSize = 20;



    @Override
    protected void initView(View view) {
        super.initView(view);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mLayoutManager = new LinearLayoutManager(mActivity);
        record_rv.setLayoutManager(mLayoutManager);
        record_rv.setHasFixedSize(true);

        DivideItemDecoration decoration = new DivideItemDecoration(DividerItemDecoration.VERTICAL, UIUtils.dp2px(15f), 0);
        record_rv.addItemDecoration(decoration);

        mDatas = new ArrayList<RetentionRecordVo.Records>();
        retentionRecordAdapter = new RetentionRecordAdapter(mDatas);
        record_rv.setAdapter(retentionRecordAdapter);
        retentionRecordAdapter.setOnItemClickListener(this);

        // The skeleton stands in for the real rows until a result callback calls hide.
        mSkeletonScreen = SkeletonHelper.setDefaultRvSkeleton(record_rv, retentionRecordAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // onRefresh and onLoadMore call the presenter created here.
        iVisitorPresenter = new VisitorPresenterImpl(this);
        pageIndex = 1;
        iVisitorPresenter.getRentionRecordList(pageIndex, mPageSize);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_recycler_view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        pageIndex++;
        iVisitorPresenter.getRentionRecordList(pageIndex, mPageSize);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        // A refresh always asks for page 1, and isRefresh makes the reply replace mDatas.
        pageIndex = 1;
        iVisitorPresenter.getRentionRecordList(pageIndex, mPageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (iVisitorPresenter != null) {
            iVisitorPresenter.onDestroy();
        }
    }

    @Override
    public void getRetentionRecordListSuccess(RetentionRecordVo vo) {

        if (isFirst) {
            mSkeletonScreen.hide();
        }
        isFirst = false;

        if (vo != null && vo.records != null) {

            List<RetentionRecordVo.Records> data = vo.records;

            if (isRefresh) {
                mDatas.clear();
                // Clears an earlier no-more-data state so load-more works again after a refresh.
                mRefreshLayout.setNoMoreData(false);
                mRefreshLayout.finishRefresh();
            } else {
                // With mPageSize 20, a page of 12 records ends load-more, while 20 records keeps
                // it open.
                if (data.size() < mPageSize) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(100);
                }
            }
            mDatas.addAll(data);
            retentionRecordAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void getRetentionRecordListFailed(String message) {
        if (isFirst) {
            mSkeletonScreen.hide();
        }
        // Stops whichever indicator is running; after a failed load-more pageIndex steps back so
        // the retry asks for the same page, e.g. a failed page 4 leaves it at 3.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (!isRefresh) {
            pageIndex--;
        }
        ToastUtil.show(mActivity, message);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The adapter's data is mDatas, so the tapped position indexes the record shown in that
        // row.
        RetentionRecordVo.Records item = (RetentionRecordVo.Records) adapter.getData().get(position);

        Intent intent = new Intent(mActivity, NewVisitorInfoActivity.class);
        intent.putExtra("flag", "Retention");
        // putExtra only accepts this object if Records is Serializable or Parcelable; the
        // "Retention" flag travels alongside it.
        intent.putExtra("retentionData", item);
        startActivity(intent);

    }
}
