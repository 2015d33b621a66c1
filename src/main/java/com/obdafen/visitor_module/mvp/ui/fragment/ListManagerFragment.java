/*
 * Lists roster entries of one type in a swipeable, paged list: swipe a row to delete it, tap its
 * change button to edit it, or pull to refresh and load more. getInstance stores the type in the
 * arguments, getKeyData reads it back and registers for events, and initView builds the list,
 * adapter and presenter. initData asks the presenter for page 1. The IRosterManagerView callbacks
 * replace or append to dataList, the same list the adapter renders. A matching
 * RoasterCreateEventBus event triggers a refresh, and onDestroy unregisters and releases the
 * presenter.
 */
package com.obdafen.visitor_module.mvp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.obdafen.commonlib.base.BaseFragment;
import com.obdafen.commonlib.bean.eventbus.RoasterCreateEventBus;
import com.obdafen.commonlib.bean.vo.NumVo;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.SpacesItemDecoration;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.visitor_module.R;
import com.obdafen.visitor_module.bean.RosterList;
import com.obdafen.visitor_module.mvp.presenter.IRosterManagerPresenter;
import com.obdafen.visitor_module.mvp.presenter.RosterManagerPresenterImpl;
import com.obdafen.visitor_module.mvp.ui.activity.ChangeRosterActivity;
import com.obdafen.visitor_module.mvp.ui.adapter.RosterManagerAdapter;
import com.obdafen.visitor_module.mvp.view.IRosterManagerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListManagerFragment extends BaseFragment implements IRosterManagerView, OnRefreshLoadMoreListener {

    private SwipeMenuRecyclerView swipeMenuRecyclerView;

    private SmartRefreshLayout refreshLayout;


    private RosterManagerAdapter managerAdapter;
    private IRosterManagerPresenter iRosterManagerPresenter;
    /**
     * Shared by reference with managerAdapter, so changes here appear after a notify call.
     */
    private List<RosterList.RosterListVo> dataList;
    private Activity mActivity;
    private String type;
    /**
     * True while the pending request is a pull-to-refresh and false while it is a load-more; the
     * result callbacks branch on it.
     */
    private boolean isRefresh = true;
    /**
     * Page number of the latest request, counting from 1; it is -1 until initData runs.
     */
    private int pageIndex = -1;
    private int mPageSize = 20;


    /**
     * The type travels in the arguments under "type" so that getKeyData can read it back.
     */
    public static ListManagerFragment getInstance(String type) {
        ListManagerFragment fragment = new ListManagerFragment();
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    protected void getKeyData() {
        // Paired with the unregister in onDestroy; reload receives events only while registered.
        EventBusUtils.register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.visitor_fragment_roster_list;
    }

    @Override
    protected void initView(View view) {
        dataList = new ArrayList<>();
        swipeMenuRecyclerView = view.findViewById(R.id.roster_rv);
        refreshLayout = view.findViewById(R.id.refresh_layout);

        setRvStyle(swipeMenuRecyclerView);
        // Every row gets one right-side menu item: a red, full-height, 60 dp wide delete button
        // with a rubbish-bin icon.
        swipeMenuRecyclerView.setSwipeMenuCreator((swipeLeftMenu, swipeRightMenu, i) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
            deleteItem.setBackgroundColor(Color.RED);
            deleteItem.setImage(R.drawable.icon_rubbish);
            deleteItem.setWidth(DensityUtil.dp2px(60));// 宽度。
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);

        });

        swipeMenuRecyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();

                int direction = menuBridge.getDirection(); // RecyclerView的Item的Left、Right、Top、Bottom。
                int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
                int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
                if (dataList.size() > 0 && dataList.size() >= adapterPosition) {

                    managerAdapter.notifyItemRemoved(adapterPosition);

                    // The entry's id is read before it is removed from dataList, so the delete
                    // request names the swiped row.
                    iRosterManagerPresenter.deleteRoster(dataList.get(adapterPosition).id);

                    dataList.remove(adapterPosition);
                }
            }
        });

        swipeMenuRecyclerView.setSwipeItemClickListener((itemView, position) -> {
        });

        // The adapter and its child-click listener are created only when no adapter is attached
        // yet.
        if (swipeMenuRecyclerView.getAdapter() == null) {
            managerAdapter = new RosterManagerAdapter(dataList);
            swipeMenuRecyclerView.setAdapter(managerAdapter);

            // A tap on a row's change button opens ChangeRosterActivity with the whole entry as
            // the serializable "vo" extra.
            managerAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
                Intent intent = new Intent(getActivity(), ChangeRosterActivity.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("vo", dataList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            });
        }
        // Added on top of the spacing decoration that setRvStyle already added, so both apply.
        swipeMenuRecyclerView.addItemDecoration(new SpacesItemDecoration(1));

        refreshLayout.setOnRefreshLoadMoreListener(this);

        iRosterManagerPresenter = new RosterManagerPresenterImpl(this);

    }

    @Override
    protected void initData() {
        // Always starts again at page 1; onRefresh reuses this method to reset paging.
        pageIndex = 1;
        iRosterManagerPresenter.getRosterByType(type, pageIndex, mPageSize);
    }


    /**
     * Gives the list a vertical linear layout, a fixed size and a spacing decoration.
     */
    public void setRvStyle(RecyclerView rv) {
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        rv.setHasFixedSize(true);
        rv.addItemDecoration(new SpacesItemDecoration(2));
    }

    @Override
    public void getNumByNameSuccess(NumVo numVo) {

    }

    @Override
    public void getNumByNameFailed(String message) {

    }

    @Override
    public void getRosterByTypeSuccess(RosterList rosterList) {

        // A null response or null list leaves both the list and the refresh indicators unchanged.
        if (rosterList != null && rosterList.rosterList != null) {

            List<RosterList.RosterListVo> data = rosterList.rosterList;

            if (isRefresh) {
                dataList.clear();
                refreshLayout.finishRefresh();
            } else {
                // A page shorter than mPageSize means the end was reached; e.g. with a page size
                // of 20, a third page holding 7 entries stops further load-more, while a full page
                // of 20 keeps it enabled.
                if (data.size() < mPageSize) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore(100);
                }
            }
            dataList.addAll(data);
            managerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getRosterByTypeFailed(String message) {
        ToastUtil.show(mActivity, message);
        if (isRefresh) {
            refreshLayout.finishRefresh(false);
        } else {
            // Steps back so the next load-more asks for the same page instead of skipping it; e.g.
            // a failed request for page 3 leaves pageIndex at 2.
            pageIndex--;
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void deleteRosterSuccess() {
        ToastUtil.show(mActivity, mActivity.getString(R.string.common_delete_success));
    }

    @Override
    public void deleteRosterFailed(String message) {
        ToastUtil.show(mActivity, message);
    }

    @Override
    public void insertRosterSuccess() {

    }

    @Override
    public void insertRosterFailed(String message) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Set before the request so the result callback appends instead of replacing.
        isRefresh = false;
        pageIndex++;
        iRosterManagerPresenter.getRosterByType(type, pageIndex, mPageSize);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reload(RoasterCreateEventBus eventBus) {

        // Only the fragment whose type matches the event refreshes; autoRefresh starts the
        // refresh, which reaches onRefresh through the listener set in initView.
        if (eventBus.reload && type.equals(eventBus.type)) {
            refreshLayout.autoRefresh(0);
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        // The null check covers a fragment destroyed before initView created the presenter.
        if (iRosterManagerPresenter != null) {
            iRosterManagerPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
