package com.dornemex.re.housekeeper.improve.patrol.view.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.adapter.RouteRvAdapter;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the patrol screen: its lines, each expanding into its points on a time axis. The
 * lines can arrive before the view exists; they are shown once it does.
 */
public class RouteListFragment extends BaseFragment {
    private RouteRvAdapter mAdapter;
    private ArrayList<MultiItemEntity> mData = new ArrayList<>();

    public static RouteListFragment newInstance() {
        return new RouteListFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.k_fragment_route_list, container, false);
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void initBundleData() {
    }

    @Override
    protected void initView() {
        RecyclerView rvRoute = mView.findViewById(R.id.rv_route);
        rvRoute.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RouteRvAdapter();
        // the patrol screen takes the photos of its signed points
        if (getActivity() instanceof PatrolActivity) {
            mAdapter.setOnTakePhotoListener(((PatrolActivity) getActivity()).mTakePhotoListener);
        }
        mAdapter.bindToRecyclerView(rvRoute);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        showData();
    }

    /**
     * The lines to show, PatrolTaskLineEntity items.
     */
    public void setData(ArrayList<MultiItemEntity> data) {
        mData = data == null ? new ArrayList<>() : data;
        for (MultiItemEntity item : mData) {
            if (item instanceof PatrolTaskLineEntity) {
                markAxisEnds(((PatrolTaskLineEntity) item).dataList);
            }
        }
        showData();
    }

    /**
     * The first point of a line draws no axis above it, the last none below it.
     */
    private void markAxisEnds(List<PatrolTaskEntity> points) {
        if (ListUtils.isEmpty(points)) {
            return;
        }
        int last = -1;
        for (int i = 0; i < points.size(); i++) {
            PatrolTaskEntity point = points.get(i);
            point.isTop = i == 0;
            point.isBottom = false;
            if (point.feedbackBean == null) {
                last = i;
            }
        }
        if (last >= 0) {
            points.get(last).isBottom = true;
        }
    }

    private void showData() {
        if (mAdapter == null) {
            return;
        }
        // a new list starts collapsed, whatever an earlier list left on the same lines
        for (MultiItemEntity item : mData) {
            if (item instanceof PatrolTaskLineEntity) {
                ((PatrolTaskLineEntity) item).setExpanded(false);
            }
        }
        mAdapter.setNewData(new ArrayList<>(mData));
        // lines being patrolled open on their points
        for (int i = mData.size() - 1; i >= 0; i--) {
            MultiItemEntity item = mData.get(i);
            if (item instanceof PatrolTaskLineEntity && ((PatrolTaskLineEntity) item).isPatrolling) {
                mAdapter.expand(i);
            }
        }
    }

    public void notifyAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
