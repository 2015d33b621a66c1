/*
 * Shows a paged list of push messages of one type, with pull-to-refresh, load-more, and taps that
 * open an image viewer or a detail screen. The type comes from the arguments set by getInstance.
 * initData shows the loading state, creates the presenter and requests the first page, and the
 * presenter answers through onGetPushMsgSuccess or onGetPushMsgFailure. pageIndex and isRefresh
 * are shared between the gesture callbacks and the success callback, which uses isRefresh to
 * decide whether to replace rows or append them.
 */
package com.obdafen.estate.mvp.ui.fragment.userinfo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseFragment;
import com.obdafen.commonlib.customview.MultipleStateView;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IPassMsgPushPresenter;
import com.obdafen.estate.mvp.presenter.impl.PassMsgPushPresenterImpl;
import com.obdafen.estate.mvp.ui.activity.MainActivity;
import com.obdafen.estate.mvp.ui.activity.hikvision.ImageDisplayActivity;
import com.obdafen.estate.mvp.ui.adapter.visitor.PassMsgListAdapter;
import com.obdafen.estate.mvp.view.userinfo.IPassMsgView;
import com.obdafen.estate.net.bean.vo.userinfo.PushMsgVo;
import com.obdafen.warning_module.ui.WarningManageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 推送消息页面
 */
public class PushEventFragment extends BaseFragment implements OnRefreshLoadMoreListener, IPassMsgView.IPassMsgListView, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {


    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.push_multiple)
    MultipleStateView mMultipleStateView;

    /**
     * Message type from the arguments; 0 means no type is sent in requests, and each received
     * message is stamped with this value.
     */
    private int type;
    private List<PushMsgVo.Msg> mMsgList;
    private PassMsgListAdapter mAdapter;
    private IPassMsgPushPresenter mMsgPushPresenter;
    /**
     * Set by the gesture callbacks before each request; it starts false, so the first page is
     * appended to the empty list.
     */
    private boolean isRefresh;
    /**
     * 1-based page number sent with each request; refresh resets it to 1 and load-more adds one.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_push_event_layout;
    }

    /**
     * Passing the type through arguments lets it survive the system recreating the fragment.
     */
    public static PushEventFragment getInstance(int type) {
        PushEventFragment fragment = new PushEventFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // Expects the arguments bundle that getInstance sets.
        type = getArguments().getInt("type");
        // The state view wraps the refresh layout, so showContent reveals it and the other states
        // replace it.
        mMultipleStateView.setContentView(mRefreshLayout);
        mMsgList = new ArrayList<>();
        mAdapter = new PassMsgListAdapter(R.layout.item_pass_msg_push, mMsgList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.base_background_color));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);
        // Retry reloads with the current pageIndex, so a failed load-more asks for the same page
        // again.
        mMultipleStateView.setOnRetryClickListener(v -> {
            mMultipleStateView.showLoading();
            loadData();
        });

    }

    @Override
    protected void initData() {
        mMultipleStateView.showLoading();
        mMsgPushPresenter = new PassMsgPushPresenterImpl(this);
        loadData();
    }

    private void loadData() {

        // In guest mode no request is made, so the content is shown and the gestures finish.
        if (!MainApplication.get().isGuestMode()) {
            // Requests pages of 10; for example, after a refresh and two load-mores the request
            // asks for page "3" with size "10".
            String currType = type == 0 ? null : String.valueOf(type);
            mMsgPushPresenter.getPassMsgList(currType, String.valueOf(10), String.valueOf(pageIndex));
        } else {
            mMultipleStateView.showContent();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        pageIndex = pageIndex + 1;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onGetPushMsgSuccess(PushMsgVo pushMsgVo) {
        // A missing body or row list ends both gestures and shows content without touching the
        // list.
        if (pushMsgVo == null || pushMsgVo.getRows() == null) {
            mMultipleStateView.showContent();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            return;
        }
        List<PushMsgVo.Msg> msgList = pushMsgVo.getRows();
        // Each message is tagged with this fragment's type before display.
        for (PushMsgVo.Msg msg : msgList) {
            msg.setCurrType(type);
        }
        // A refresh replaces the list; any other response, including the first load, appends, and
        // only the matching gesture is finished.
        if (isRefresh) {
            mMsgList.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        mMsgList.addAll(msgList);
        mAdapter.notifyDataSetChanged();
        // The empty view appears only when the list is empty on page 1; an empty later page keeps
        // the existing rows on screen.
        if (mMsgList.size() == 0 && pageIndex == 1)
            mMultipleStateView.showEmpty(getString(R.string.common_zanwu_msg),true);
        else
            mMultipleStateView.showContent();

    }

    @Override
    public void onGetPushMsgFailure(String message) {
        // Shows the message and the error view, whose retry button calls loadData again.
        ToastUtil.showSingleToast(message);
        mMultipleStateView.showError();
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before super.onDestroy.
        if (mMsgPushPresenter != null) mMsgPushPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // 跳转详情界面
        String bigImageURL = mMsgList.get(position).getBigImageURL();
        String imageURL = mMsgList.get(position).getImageURL();
        String facebox = mMsgList.get(position).getFacebox();
        // Only items with a thumbnail URL react; the thumbnail URL, big image URL and facebox go
        // to ImageDisplayActivity.
        if (!StringUtils.isEmpty(imageURL)) {
            if (ClickUtil.isFastDoubleClick(1000)) {
                return;
            }
            Intent intent = new Intent(getActivity(),ImageDisplayActivity.class);
            intent.putExtra("send_intent_key01", imageURL);
            intent.putExtra("send_intent_key02", 5);
            intent.putExtra("send_intent_key04", bigImageURL);
            intent.putExtra("send_intent_key05",facebox);
            // The shared-element transition needs Lollipop and an attached activity and context;
            // otherwise a plain start is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && getActivity() != null && getContext() != null) {
                Pair pair = new Pair<View, String>(view,"IMG_TRANSITION");
                ActivityOptionsCompat options =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                                getActivity(), pair);
                ActivityCompat.startActivity(getContext(), intent, options.toBundle());
            } else {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PushMsgVo.Msg msg = mMsgList.get(position);
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // detailType 1 opens the safety event detail route with the message's detail id as
        // eventId, 2 opens the warning management screen, and any other value does nothing.
        if (msg.getDetailType() == 1) {
            ARouter.getInstance()
                    .build("/safety/SafetyEventDetailActivity")
                    .withInt("eventId", msg.getDetailId())
                    .navigation();
        } else if (msg.getDetailType() == 2 && getContext() != null) {
            Intent warningIntent = new Intent(getContext(), WarningManageActivity.class);
            getContext().startActivity(warningIntent);
        }
    }

}
