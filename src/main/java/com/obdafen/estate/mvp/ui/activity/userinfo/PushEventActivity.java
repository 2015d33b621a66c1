/*
 * Shows a paged list of push messages of one type, taken with the title from the launching intent.
 * Pages of 10 are fetched with the app's token and project code. Page 1 replaces the list and
 * later pages append, with pageIndex shared by the refresh and load-more callbacks. Tapping a row
 * marks it read and opens a detail screen chosen by the message type. Tapping a row child with an
 * image opens an image viewer.
 */
package com.obdafen.estate.mvp.ui.activity.userinfo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.activity.MainActivity;
import com.obdafen.estate.mvp.ui.activity.hikvision.ImageDisplayActivity;
import com.obdafen.estate.mvp.ui.adapter.message.PushEventAdapter;
import com.obdafen.estate.net.bean.vo.userinfo.PushMsgVo;
import com.obdafen.estate.net.network.request.NetWorkWrapper;
import com.obdafen.module_renovation.articles.activity.RenovationArticlesDescActivity;
import com.obdafen.module_renovation.check.activity.RenovationCheckDetailActivity;
import com.obdafen.warning_module.ui.WarningInfoActivity;
import com.obdafen.warning_module.ui.WarningManageActivity;

import java.util.ArrayList;
import java.util.List;

public class PushEventActivity extends BaseMultipleActivity implements
        OnRefreshLoadMoreListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * One-based page number: onRefresh resets it to 1, onLoadMore increments it, and
     * getDataSuccess reads it to choose between replace and append.
     */
    private int pageIndex = 1;
    private String token;
    private String name;
    private String type;
    private String projectCode;
    private SmartRefreshLayout refreshLayout;
    private PushEventAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The adapter is built on this same list, so it is cleared and filled in place and then
     * notifyDataSetChanged is called.
     */
    private List<PushMsgVo.Msg> mMsgList;
    private String workCode;


    @Override
    protected void initTitle() {
        Intent intent = getIntent();
        if (intent != null) {
            // type is both the request's message type and, parsed as an integer, the row type for
            // every loaded message.
            name = intent.getStringExtra("name");
            type = intent.getStringExtra("type");
        }

        setTitle(name);

    }

    @Override
    protected void initView() {
        mMsgList = new ArrayList<>();
        setTopWhiteBack();
        recyclerView = findView(R.id.recycler_view);
        refreshLayout = findView(R.id.smart_refresh);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PushEventAdapter(mMsgList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Session values are read once per screen; workCode is used later only for the mark-read
        // request.
        token = MainApplication.get().getToken();
        projectCode = MainApplication.get().getProjectCode();
        workCode = MainApplication.get().getWorkCode();
        mMultipleStateView.showLoading();
        loadData();
    }

    @Override
    protected void setListener() {
        mTopLeftReturn.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        // Retry from the error state shows loading again and repeats the request for the current
        // pageIndex.
        mMultipleStateView.setOnRetryClickListener((view) -> {
            mMultipleStateView.showLoading();
            loadData();
        });

    }

    /**
     * In guest mode no request is sent; the content state is shown and both refresh and load-more
     * spinners are stopped so they do not hang.
     */
    private void loadData() {
        if (MainApplication.get().isGuestMode()) {
            mMultipleStateView.showContent();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        } else {
            // Page size 10 matches the full-page threshold used when the response arrives.
            getPassMsgList(type, 10, pageIndex);
        }
    }

    /**
     * The pageIndex parameter shadows the field; the empty-page check below uses the parameter.
     */
    private void getPassMsgList(String msgType, int pageSize, int pageIndex) {
        NetWorkWrapper.getPushMsgList(token, projectCode, msgType, pageSize, pageIndex, new HttpHandler<PushMsgVo>() {
            @Override
            public void onSuccess(ServerTip tip, PushMsgVo data) {
                mMultipleStateView.showContent();
                if (data != null) {
                    getDataSuccess(data);
                    // A short page ends paging. Example: 7 rows finishes with no more data, while
                    // 10 rows leaves load-more enabled for the next page.
                    if (!StringUtils.isEmptyList(data.getRows())) {
                        //上拉加载
                        if (data.getRows().size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        // An empty first page shows the empty view; an empty later page just stops
                        // the load-more spinner.
                        if (Integer.valueOf(pageIndex) == 1) {
                            adapter.setEmptyView(R.layout.app_recycle_empty_view, recyclerView);
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                } else {
                    adapter.setEmptyView(R.layout.app_recycle_empty_view, recyclerView);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                // Any failure switches to the error state, and only the spinner actually running
                // is finished, marked unsuccessful.
                mMultipleStateView.showError();
                ToastUtil.showSingleToast(tip.message);
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh(false);
                }
                if (refreshLayout.getState() == RefreshState.Loading) {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });

    }

    private void getDataSuccess(PushMsgVo data) {
        {
            // A refresh also re-enables load-more, which a short page may have disabled earlier,
            // and ends the refresh spinner.
            if (pageIndex == 1) {
                mMsgList.clear();
                refreshLayout.setNoMoreData(false);
                // Rows of every page get the current type set. Integer.valueOf throws
                // NumberFormatException if type is null or not numeric.
                for (PushMsgVo.Msg msg : data.getRows()) {
                    msg.setCurrType(Integer.valueOf(type));
                }
                mMsgList.addAll(data.getRows());
                refreshLayout.finishRefresh();
            } else {
                for (PushMsgVo.Msg msg : data.getRows()) {
                    msg.setCurrType(Integer.valueOf(type));
                }
                mMsgList.addAll(data.getRows());
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is advanced before the request, so the response is treated as an append.
        pageIndex += 1;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        PushMsgVo.Msg msg = (PushMsgVo.Msg) adapter.getItem(position);
        String bigImageUrl = msg.getBigImageURL();
        String imageUrl = msg.getImageURL();
        String faceBox = msg.getFacebox();
        // Rows without an image URL do nothing, and taps within 1000 ms of the last are ignored.
        if (!StringUtils.isEmpty(imageUrl)) {
            if (ClickUtil.isFastDoubleClick(1000)) {
                return;
            }
            Intent intent = new Intent(PushEventActivity.this, ImageDisplayActivity.class);
            intent.putExtra("send_intent_key01", imageUrl);
            intent.putExtra("send_intent_key02", 5);
            intent.putExtra("send_intent_key04", bigImageUrl);
            intent.putExtra("send_intent_key05", faceBox);

            // On API 21 and above, the tapped child view is shared with the viewer under the
            // transition name IMG_TRANSITION.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(PushEventActivity.this, new Pair<View, String>(view, "IMG_TRANSITION"));
                ActivityCompat.startActivity(PushEventActivity.this, intent, activityOptions.toBundle());
            } else {
                PushEventActivity.this.startActivity(intent);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PushMsgVo.Msg msg = (PushMsgVo.Msg) adapter.getItem(position);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED

        );
        //设置消息标为已读
        setMesReadStatus(msg);
        //跳转不同的详情
        int itemType = msg.getItemType();
        // Item types 7 and 6 are checked first, then detail types 1 and 2. A message matching none
        // opens nothing.
        if (itemType == PushEventAdapter.MESSAGE_TYPE_7) {
            Intent intent1 = new Intent(PushEventActivity.this, RenovationArticlesDescActivity.class);
            intent1.putExtra("wpfxId", msg.getDetailId());
            startActivity(intent1);
        } else if (itemType == PushEventAdapter.MESSAGE_TYPE_6) {
            Intent intent2 = new Intent(PushEventActivity.this, RenovationCheckDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("checkStatus", "2");
            // The detail screen receives the record id as a string together with the fixed
            // checkStatus "2".
            bundle.putString("decoratePollingRecordId", String.valueOf(msg.getDetailId()));
            intent2.putExtras(bundle);
            startActivity(intent2);
        } else if (msg.getDetailType() == 1) {
            // This detail screen is opened by ARouter path, with the detail id under the key
            // waringId.
            ARouter.getInstance()
                    .build("/eventManager/EventManagerDetailsActivity")
                    .withInt("waringId", msg.getDetailId())
                    .navigation();

        } else if (msg.getDetailType() == 2) {
            Intent intent3 = new Intent(this, WarningManageActivity.class);
            Intent intent4 = new Intent(this, WarningInfoActivity.class);
            intent4.putExtra("send_intent_key01", msg.getDetailId());
            // Starting both intents puts the warning list under the warning detail, so backing out
            // of the detail lands on the list.
            startActivities(new Intent[]{intent3, intent4});
        }
    }

    /**
     * Only a successful request marks the row read and redraws the list. Result code 202 lets the
     * caller see that a message's read state changed.
     */
    private void setMesReadStatus(PushMsgVo.Msg msg) {
        NetWorkWrapper.setMesReadStatus(msg.getId(), workCode, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object data) {
                msg.setRead(true);
                adapter.notifyDataSetChanged();
                setResult(202);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Only the top-left return view closes the screen; other clicks routed here are ignored.
        if (view == mTopLeftReturn)
            finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_event;
    }
}
