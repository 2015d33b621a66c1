/*
 * Shows a paged list of capture records fetched through HKVideoPresenterImpl, with pull-to-refresh
 * and load-more. Refresh resets to page 1, and load-more advances the page. Both set isRefresh,
 * which the presenter's success and failure callbacks read to decide whether to replace or append
 * data and which animation to finish. mDetailVoList is shared with the adapter, so it is changed
 * in place and the adapter is then notified. Tapping a row opens MonitorDetailActivity with that
 * record.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IHKVideoPresenter;
import com.obdafen.estate.mvp.presenter.impl.HKVideoPresenterImpl;
import com.obdafen.estate.mvp.ui.adapter.SafetyEventAdapter;
import com.obdafen.estate.mvp.view.hkversion.IHKContactView;
import com.obdafen.estate.net.bean.vo.hkversion.HKPostItDetailVo;

import java.util.ArrayList;
import java.util.List;

public class MonitorListActivity extends BaseActivity implements IHKContactView.IHKCaptureView, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * 1-based number of the last requested page. The page size is sent as the string "20".
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Starts false, so the first page requested in initData is appended to the empty list and
     * finishes load-more rather than refresh.
     */
    private boolean isRefresh;
    private List<HKPostItDetailVo.DataBean> mDetailVoList;
    private SafetyEventAdapter safetyEventAdapter;
    private IHKVideoPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_monitor_list;
    }

    @Override
    protected void initView() {
        titleNameTv.setText(getString(R.string.app_snapshot_record));

        // The adapter keeps this same list instance, so later code must mutate it rather than
        // replace it.
        mDetailVoList = new ArrayList<>();
        safetyEventAdapter = new SafetyEventAdapter<>(mDetailVoList);
        safetyEventAdapter.setOnItemClickListener(this);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(safetyEventAdapter);
        mRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    protected void initData() {
        // The callbacks use mDetailVoList and the adapter, so initView must have run before this
        // first request.
        mPresenter = new HKVideoPresenterImpl(this);
        mPresenter.hkPostItList(pageIndex, String.valueOf(pageSize));
    }

    @OnClick({R.id.title_back_iv})
    public void onClick(View view) {
        if (view.getId() == R.id.title_back_iv) {
            finish();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        // The page is advanced before the request, and a failed load undoes it. Example: a request
        // for page 3 fails, pageIndex returns to 2, and the next load-more asks for page 3 again.
        pageIndex++;
        mPresenter.hkPostItList(pageIndex, String.valueOf(pageSize));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageIndex = 1;
        isRefresh = true;
        mPresenter.hkPostItList(pageIndex, String.valueOf(pageSize));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onGetCaptureListSuccess(HKPostItDetailVo result) {
        List<HKPostItDetailVo.DataBean> list = result.getData();
        if (isRefresh) {
            mRefreshLayout.finishRefresh();
            // Refresh clears the old rows before appending page 1; load-more keeps them and
            // appends the new page.
            mDetailVoList.clear();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        mDetailVoList.addAll(list);
        safetyEventAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetCaptureListFailed(String msg) {
        if (isRefresh) {
            mRefreshLayout.finishRefresh(false);
        } else {
            mRefreshLayout.finishLoadMore(false);
            // Only load-more rolls the page back, and the guard keeps pageIndex at least 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
        // The presenter's message is shown for both refresh and load-more failures.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, MonitorDetailActivity.class);
        // position indexes mDetailVoList, the list the adapter shows, and the record travels as a
        // Parcelable.
        intent.putExtra("send_intent_key01", mDetailVoList.get(position));
        startActivity(intent);
    }
}
