/*
 * Turns one event status and the current line filter into a paged list. The status comes from the
 * menu entry name through statusOf in onCreate. mType follows the filter posts. loadPage sends
 * both with mPageNumber and PAGE_SIZE to the presenter. Replies arrive in getPostItListSuccess or
 * getPostItListFailed: on page 1 they replace the rows and choose the empty, content or error
 * view, and on later pages they append or step the page counter back. Nothing is requested before
 * lazyInit sets mLoaded.
 */
package com.obdafen.safetyevent_module.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.base.BaseLazyFragment;
import com.obdafen.commonlib.bean.PostItVo;
import com.obdafen.commonlib.bean.eventbus.PostNoteListEventBus;
import com.obdafen.commonlib.bean.vo.WyUserVo;
import com.obdafen.commonlib.constant.RoleControlConstant;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.safetyevent_module.R;
import com.obdafen.safetyevent_module.constant.EventConstant;
import com.obdafen.safetyevent_module.mvp.presenter.IPostItPresenter;
import com.obdafen.safetyevent_module.mvp.presenter.PostItPresenterImpl;
import com.obdafen.safetyevent_module.mvp.ui.activity.SafetyEventDetailActivity;
import com.obdafen.safetyevent_module.mvp.view.IPostItView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 描述：安全事件列表 — one tab of SafetyEventActivity: the events of the status its menu entry
 * names (EventConstant.EventItem), ten a page, filtered by the line chosen in the title (sticky
 * PostNoteListEventBus); a row opens the event's details, a handled event reloads the list.
 */
public class SafetyEventFragment extends BaseLazyFragment implements IPostItView {

    /**
     * Also the end-of-data test: a reply shorter than this turns off load-more.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * The tab's position, handed to the detail screen as curTab.
     */
    private int mIndex;
    private int mStatus;
    /**
     * Line filter sent with every request; 0 until a PostNoteListEventBus with changeType arrives.
     */
    private int mType;
    /**
     * One-based page: reset to 1 by reload, raised before a load-more request and lowered again if
     * that request fails.
     */
    private int mPageNumber = 1;
    /**
     * False until lazyInit runs, so filter posts before then only record mType and the first
     * request already carries the latest filter.
     */
    private boolean mLoaded;
    private SmartRefreshLayout mRefreshLayout;
    private EventAdapter mAdapter;
    private IPostItPresenter iPostItPresenter;

    public static SafetyEventFragment getInstance(int index, String className) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("className", className);
        SafetyEventFragment fragment = new SafetyEventFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The event status a menu entry lists: 2 distributed, 3 pending, 4 not output, 5 output, 6
     * important events (SafetyInfoFragment.initViewByConfig reads them the same way).
     */
    static int statusOf(String className) {
        // Each equals is called on the constant, so a null className matches nothing and falls
        // through to 3, as does any unknown name.
        if (EventConstant.EventItem.DISTRIBUTED.equals(className)) {
            return 2;
        } else if (EventConstant.EventItem.UNOUTPUT.equals(className)) {
            return 4;
        } else if (EventConstant.EventItem.OUTPUT.equals(className)) {
            return 5;
        } else if (EventConstant.EventItem.IMPORTANT_EVENT.equals(className)) {
            return 6;
        }
        return 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mIndex and mStatus stay 0, not statusOf's fallback of 3.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mIndex = arguments.getInt("index");
            mStatus = statusOf(arguments.getString("className"));
        }
        iPostItPresenter = new PostItPresenterImpl(this);
        // Registered here and unregistered in onDestroy, so filter posts reach the fragment even
        // before its views exist or it is first shown.
        EventBusUtils.register(this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.safety_fragment_event;
    }

    @Override
    protected void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.safety_event_refresh);
        RecyclerView recyclerView = view.findViewById(R.id.safety_event_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new EventAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PostItVo.WarningVo item = mAdapter.getItem(position);
            Intent intent = new Intent(getContext(), SafetyEventDetailActivity.class);
            intent.putExtra("eventId", item.id);
            intent.putExtra("curTab", mIndex);
            intent.putExtra("isAssignIconVisible", item.isAssignIconVisible());
            startActivity(intent);
        });
        mRefreshLayout.setOnRefreshListener(refreshLayout -> reload());
        // The page is raised before loadPage reads it; getPostItListFailed lowers it back on
        // failure.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            mPageNumber++;
            loadPage();
        });
        // A retry starts over from page 1 rather than repeating the failed page.
        mMultipleStateView.setOnRetryClickListener(v -> {
            mMultipleStateView.showLoading();
            reload();
        });
    }

    @Override
    public void lazyInit() {
        // Set before the first request, so any filter post from here on reloads the list.
        mLoaded = true;
        mMultipleStateView.showLoading();
        reload();
    }

    private void reload() {
        mPageNumber = 1;
        loadPage();
    }

    private void loadPage() {
        iPostItPresenter.getPostItList(mType, PAGE_SIZE, mPageNumber, mStatus);
    }

    /** The line chosen in the title filters every tab; a handled event reloads them. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPostNoteListEvent(PostNoteListEventBus event) {
        // Compared before mType is overwritten. For example, with mType 0, a post with changeType
        // and type 3 gives true and reloads. Repeating type 3 gives false and reloads only if
        // isReload is set.
        boolean typeChanged = event.isChangeType() && event.getType() != mType;
        if (event.isChangeType()) {
            mType = event.getType();
        }
        if (mLoaded && (typeChanged || event.isReload())) {
            reload();
        }
    }

    @Override
    public void getPostItListSuccess(PostItVo vo) {
        // A null reply is handled like an empty page.
        List<PostItVo.WarningVo> warnings = vo == null ? null : vo.warnings;
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // For example, 10 rows leave load-more on and 7 turn it off. A full last page costs one
        // more request, which returns fewer rows and stops it then.
        mRefreshLayout.setNoMoreData(warnings == null || warnings.size() < PAGE_SIZE);
        // Page 1 replaces the rows and chooses the empty or content view. A null later page adds
        // nothing.
        if (mPageNumber == 1) {
            mAdapter.setNewData(warnings);
            if (StringUtils.isEmptyList(warnings)) {
                mMultipleStateView.showEmpty(getString(R.string.common_empty_data), true);
            } else {
                mMultipleStateView.showContent();
            }
        } else if (warnings != null) {
            mAdapter.addData(warnings);
        }
    }

    @Override
    public void getPostItListFailed(String msg) {
        ToastUtil.show(msg);
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
        // A failed first page shows the error view, whose retry reloads. A failed later page keeps
        // the rows and steps back: if page 3 fails, mPageNumber returns to 2, so the next pull
        // asks for page 3 again.
        if (mPageNumber == 1) {
            mMultipleStateView.showError();
        } else {
            mPageNumber--;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops filter posts from starting requests on a presenter that is
        // being destroyed.
        EventBusUtils.unregister(this);
        iPostItPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * This and the other empty IPostItView callbacks below go unused here, since getPostItList is
     * the only request this fragment makes.
     */
    @Override
    public void handFeedBackSuccess(boolean isSureDispose) {
    }

    @Override
    public void handFeedBackFailed(String msg) {
    }

    @Override
    public void getWYPersonByProjectSuccess(WyUserVo mWyUserVo) {
    }

    @Override
    public void getWYPersonByProjectFailed(String msg) {
    }

    @Override
    public void allocationPersonSuccess() {
    }

    @Override
    public void allocationPersonFailed(String msg) {
    }

    @Override
    public void onDestroyPostNoteSuccess(ServerTip data) {
    }

    @Override
    public void onDestroyPostNoteFailed(String msg) {
    }

    @Override
    public void onTransferLineSuccess(ServerTip data) {
    }

    @Override
    public void onTransferLineFailed(String msg) {
    }

    @Override
    public void onRefusedToEliminateSuccess(ServerTip data) {
    }

    @Override
    public void onRefusedToEliminateFail(String msg) {
    }

    @Override
    public void onPostMajorEventSuccess(ServerTip data) {
    }

    @Override
    public void onPostMajorEventFailed(String msg) {
    }

    @Override
    public void showError(int errorCode) {
    }

    /** A row: "[line]" and the event's remarks, its address, its time. */
    private static class EventAdapter extends BaseQuickAdapter<PostItVo.WarningVo, BaseViewHolder> {

        EventAdapter() {
            super(R.layout.common_safety_item_event);
        }

        @Override
        protected void convert(BaseViewHolder helper, PostItVo.WarningVo item) {
            StringBuilder text = new StringBuilder();
            // Index 0 and anything past the table's end are skipped. With a table of length 5,
            // type 4 gets a prefix and type 5 does not.
            if (item.type > 0 && item.type < RoleControlConstant.ABNORMAL_TYPE.length) {
                text.append("[").append(RoleControlConstant.ABNORMAL_TYPE[item.type]).append("]");
            }
            text.append(item.remarks);
            helper.setText(R.id.safe_text_tv, text.toString());
            // An empty address shows the common_null string instead.
            helper.setText(R.id.safety_from_tv, StringUtils.isEmpty(item.address)
                    ? UIUtils.getString(R.string.common_null) : item.address);
            // parseDate receives createTime divided by 1000, with the remainder dropped by integer
            // division.
            helper.setText(R.id.safety_time_tv, StringUtils.parseDate(item.createTime / 1000L));
        }
    }
}
