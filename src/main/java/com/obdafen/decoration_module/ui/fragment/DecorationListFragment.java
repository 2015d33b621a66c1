/*
 * Shows a paged list of decoration records for one tab, fetched with
 * NetWorkWrapper.getRenovationRecord using the project code, a page size of 20, the current page
 * index and a status number. getData maps tab positions 0, 1 and 2 to statuses 1, 2 and 3.
 * onResume, onRefresh and onLoadMore set pageIndex and isRefresh before calling getDecorationList,
 * and its callback reads isRefresh to decide whether to replace or append records and which
 * refresh-layout finish call to make. The records are kept in one list that setViews hands to the
 * adapter; each change to it is followed by notifyDataSetChanged. Tapping a row opens a detail
 * activity chosen by tab position and passes the record as "curDecor".
 */
package com.obdafen.decoration_module.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMvpFragment;
import com.obdafen.commonlib.bean.vo.DecorationListVo;
import com.obdafen.commonlib.customview.DivideItemDecoration;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.decoration_module.NetWorkWrapper;
import com.obdafen.decoration_module.R;
import com.obdafen.decoration_module.R2;
import com.obdafen.decoration_module.adapter.DecorateListAdapter;
import com.obdafen.decoration_module.mvp.contract.DecorationListContract;
import com.obdafen.decoration_module.mvp.presenter.DecorationListPresentImpl;
import com.obdafen.decoration_module.ui.DecorRoomActivity;
import com.obdafen.decoration_module.ui.PatrolInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @function: 装修列表
 */
@Deprecated
public class DecorationListFragment extends BaseMvpFragment<DecorationListContract.IListInfoView, DecorationListPresentImpl> implements OnRefreshLoadMoreListener , DecorationListContract.IListInfoView, OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Filled in by DecorationListFragment_ViewBinding, which looks up the same view ids in the
     * inflated layout.
     */
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
        private DecorateListAdapter mSimpleListAdapter;
        /**
         * Backing list passed to the adapter in setViews. getDecorationList clears it and appends
         * to it, so the adapter must be notified after each change.
         */
        private List<DecorationListVo.Records> mDecorationListVos;
        private DecorationListPresentImpl decorationListPresent;
    /**
     * Status number sent with every request. It starts at 1 and is reassigned only in getData,
     * where a tab position outside 0..2 leaves it unchanged.
     */
    private int status = 1;
    private int tabPos; //tab位置

    /**
     * Stores pos directly in the instance field instead of in fragment arguments. getData and
     * onItemClick both read it.
     */
    public static DecorationListFragment getInstance(int pos) {
        DecorationListFragment decorationFragment = new DecorationListFragment();
        decorationFragment.tabPos = pos;
        return decorationFragment;
    }

    @Override
    protected DecorationListPresentImpl createPresenter() {
        decorationListPresent = new DecorationListPresentImpl();
        return decorationListPresent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_recycler_view;
    }

    @Override
    protected void setViews() {
        // onResume and the network callbacks dereference this list and the adapter, so setViews
        // has to run before them.
        mDecorationListVos = new ArrayList<>();
        mSimpleListAdapter = new DecorateListAdapter(R.layout.decorate_item_decoration_list, mDecorationListVos);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mSimpleListAdapter);
        int color = getResources().getColor(R.color.gray);
        // Draws a gray divider of thickness 1 between rows.
        mRecyclerView.addItemDecoration(new DivideItemDecoration(1).setColor(color));
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(this);
        // This fragment also implements OnRefreshLoadMoreListener, so this call registers it for
        // load-more as well as pointing refresh at the same onRefresh.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        mSimpleListAdapter.setOnItemClickListener(this);

    }

    @Override
    public void onGetListInfoFail(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void onGetListInfoSuccess(DecorationListVo listVo) {
    }

    @Override
    protected void getData() {
        // Example: tab 1 gives status 2, and getDecorationList then sends 2 as the record status.
        switch (tabPos) {
            case 0:
                status = 1;
                break;
            case 1:
                status = 2;
                break;
            case 2:
                status = 3;
                break;
        }
    }

        /**
         * 1-based page number. It is reset to 1 by refresh, resume and becoming visible, and
         * advanced by onLoadMore.
         */
        private int pageIndex = 1;
        /**
         * Serves as both the requested page size and the threshold for detecting the last page.
         */
        private int mPageSize = 20;
        /**
         * Chooses the branch in the network callback: true replaces the list, false appends to it.
         */
        private boolean isRefresh;
        private boolean visibleToUser = false;
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            //Fragment切换是调用这个方法
            if (isVisibleToUser) {
                // Becoming visible restarts paging, so the next load-more asks for page 2.
                pageIndex = 1;
            }
            super.setUserVisibleHint(isVisibleToUser);
        }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("lsd", "status1:" + status + ",,, tab1:" + tabPos);
        // Every resume empties the list and fetches again from the first page through the
        // refresh branch.
        if (mDecorationListVos.size() > 0) {
            mDecorationListVos.clear();
            mSimpleListAdapter.notifyDataSetChanged();
        }
        pageIndex = 1;
        isRefresh = true;
        getDecorationList(status);
    }
        /**
         * The parameter shadows the status field. Every caller passes the field itself.
         */
        private void getDecorationList(int status) {
            NetWorkWrapper.getRenovationRecord(MainApplication.get().getProjectCode(), mPageSize, pageIndex, status, new HttpHandler<DecorationListVo>() {
                @Override
                public void onSuccess(ServerTip tip, DecorationListVo bean) {
                    if (bean != null) {
                        List<DecorationListVo.Records> records = bean.records;
                        // A refresh clears the list before the new records are added, so page 1
                        // replaces whatever was shown.
                        if (isRefresh) {
                            mRefreshLayout.finishRefresh();
                            mDecorationListVos.clear();
                        } else {
                            // On load-more, a short page marks the end. For example, 7 records is
                            // fewer than 20 and turns off further loading, while exactly 20 (or a
                            // null list) only finishes the load after a 100 ms delay.
                            if (records != null && records.size() < mPageSize) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mRefreshLayout.finishLoadMore(100);
                            }
                        }
                        // With a null record list nothing is added. After a refresh this leaves
                        // the list empty.
                        if (records != null) {
                            mDecorationListVos.addAll(records);
                        }
                        mSimpleListAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(ServerTip tip) {
                    ToastUtil.show(tip.message);
                    if (isRefresh) {
                        // finishRefresh(false) ends the refresh as failed and keeps the rows
                        // already shown.
                        mRefreshLayout.finishRefresh(false);
                    } else {
                        mRefreshLayout.finishLoadMore(false);
                        // Rolls back the increment from onLoadMore but never below 1. For example,
                        // a failed page 3 returns pageIndex to 2, so the next load-more asks for
                        // page 3 again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                }
            });
        }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is advanced before the request. A failed request rolls it back.
        pageIndex++;
        isRefresh = false;
        getDecorationList(status);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh always restarts from page 1, and the callback then replaces the list.
        pageIndex = 1;
        isRefresh = true;
        getDecorationList(status);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores clicks whose position falls beyond the adapter's data, such as a footer row.
        if(position>=adapter.getData().size()){
            return;
        }
        DecorationListVo.Records item = (DecorationListVo.Records) adapter.getData().get(position);
        // Tab 0 opens DecorRoomActivity with type 0, tab 1 opens PatrolInfoActivity with type 1
        // plus the room path, and tab 2 opens DecorRoomActivity with type 2. Any other tab does
        // nothing.
        switch (tabPos) {
            case 0:
                Intent intentDecor = new Intent(getActivity(), DecorRoomActivity.class);
                intentDecor.putExtra("curDecor", item);
                intentDecor.putExtra("type", 0);
                startActivity(intentDecor);
                break;
            case 1:
                Intent intent1 = new Intent(getActivity(), PatrolInfoActivity.class);
                intent1.putExtra("curDecor", item);
                intent1.putExtra("roomPath", item.roomPath);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            case 2:
                Intent intent2 = new Intent(getActivity(), DecorRoomActivity.class);
                intent2.putExtra("curDecor", item);
                intent2.putExtra("type", 2);
                startActivity(intent2);
                break;
        }
    }

}
