/*
 * Shows a paged list of inspection records for one polling entry, with pull-down refresh and
 * pull-up load more. initData stores the entry and starts a first load through the shared
 * record-list manager. Pull-down and pull-up gestures repeat the request for the same entry,
 * differing only in the refresh flag set on the manager beforehand. Results come back through the
 * listener methods, which update mData in place and finish the matching gesture.
 */
package com.obdafen.module_renovation.check.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdafen.commonlib.base.BaseLazyMultiFragment;
import com.obdafen.module_renovation.R;
import com.obdafen.module_renovation.check.adapter.CheckFlowInfoAdapter;
import com.obdafen.module_renovation.check.bean.DecoratePolling;
import com.obdafen.module_renovation.check.bean.DecoratePollingRecord;
import com.obdafen.module_renovation.check.bean.PollingRecordListResult;
import com.obdafen.module_renovation.network.manage.RenovationPollingRecordListManage;

import java.util.ArrayList;
import java.util.List;

public class RennovationPollingRecordFragment extends BaseLazyMultiFragment implements RenovationPollingRecordListManage.IGetPollingRecordListener, OnRefreshListener, OnLoadMoreListener {

    private RecyclerView recycle_pic;
    private SmartRefreshLayout renovation_check_list_refresh;
    private CheckFlowInfoAdapter mAdapter;
    /**
     * The same list instance the adapter was built with, so it is cleared and appended to, never
     * replaced.
     */
    private List<DecoratePollingRecord> mData;
    /**
     * Set by initData; onRefresh and onLoadMore read its id, so gestures before initData would
     * dereference null.
     */
    private DecoratePolling polling;

    @Override
    protected void initView(View view) {
        recycle_pic = (RecyclerView) view.findViewById(R.id.renovation_check_list_recycle);
        renovation_check_list_refresh = (SmartRefreshLayout) view.findViewById(R.id.renovation_check_list_refresh);
        mData = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycle_pic.setLayoutManager(manager);
        mAdapter = new CheckFlowInfoAdapter(mData);
        recycle_pic.setAdapter(mAdapter);
        renovation_check_list_refresh.setOnRefreshListener(this);
        renovation_check_list_refresh.setOnLoadMoreListener(this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.renovation_fragment_polling_record_layout;
    }

    public void initData(DecoratePolling polling) {
        this.polling = polling;
        // The first load is requested exactly as a pull-down refresh is.
        RenovationPollingRecordListManage.getInstance().setRefresh(true);
        RenovationPollingRecordListManage.getInstance().getPollingRecordList(polling.getDecoratePollingId(), this);
    }

    @Override
    public void onGetPollingRecordSuccess(PollingRecordListResult data, boolean isRefresh) {
        // A refresh clears the old records and re-enables load more, which
        // onGetPollingRecordLoadFinsh may have disabled; a load-more result keeps them and
        // appends. For example, 10 records followed by a 10-record page gives 20, while a refresh
        // returning 10 gives 10.
        if (isRefresh) {
            renovation_check_list_refresh.finishRefresh(true);
            renovation_check_list_refresh.setNoMoreData(false);
            mData.clear();
        } else {
            renovation_check_list_refresh.finishLoadMore(true);
        }
        mData.addAll(data.page.getRecords());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPollingRecordError() {
        // Both gestures are finished with failure, because the callback does not say which request
        // failed.
        renovation_check_list_refresh.finishRefresh(false);
        renovation_check_list_refresh.finishLoadMore(false);
    }

    @Override
    public void onGetPollingRecordLoadFinsh() {
        // Ends the load-more gesture and stops further load-more requests until a refresh resets
        // the state.
        renovation_check_list_refresh.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        RenovationPollingRecordListManage.getInstance().setRefresh(true);
        RenovationPollingRecordListManage.getInstance().getPollingRecordList(polling.getDecoratePollingId(), this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load more is the only path that sets refresh to false.
        RenovationPollingRecordListManage.getInstance().setRefresh(false);
        RenovationPollingRecordListManage.getInstance().getPollingRecordList(polling.getDecoratePollingId(), this);
    }
}
