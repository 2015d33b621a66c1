/*
 * Shows warning records for the current project, for the property type passed in the arguments and
 * for the user's phone, one page after another, and lets the user act on them. lazyInit reads
 * those values and makes the first request. Pull-to-refresh resets mPageNumber to 1 and load-more
 * raises it, and every request goes through getData, whose callback replaces the list on page 1
 * and appends on later pages. A page shorter than 10 rows switches load-more off until the next
 * page-1 result. Row taps open the report page, the remind button opens the evaluation page or
 * sends an urge request depending on the type, and media taps open an image viewer or a video
 * player.
 */
package com.obdafen.module_property_report.ui.property.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseLazyFragment;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.mvp.ui.ComVideoPlayerActivity;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.module_property_report.R;
import com.obdafen.module_property_report.adapter.PropertyDetailRvAdapter;
import com.obdafen.module_property_report.bean.RecordBean;
import com.obdafen.module_property_report.bean.WarningBean;
import com.obdafen.module_property_report.net.NetWorkWrapper;
import com.obdafen.commonlib.mvp.ui.ImageMultipleDisplayActivity;
import com.obdafen.module_property_report.ui.property.PropertyEvaluateActivity;
import com.obdafen.module_property_report.ui.property.PropertyReportActivity;
import com.obdafen.commonlib.utils.ImgJumpUtils;

import java.util.ArrayList;
import java.util.List;

public class PropertyDetailFragment extends BaseLazyFragment implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener, PropertyDetailRvAdapter.OnItemMediaClickListener {
    private PropertyDetailRvAdapter propertyRvAdapter;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private String proCode;
    private String phone;
    private boolean isShow;
    /**
     * Read once from the arguments; it selects which records are requested, what the adapter shows
     * and what the remind button does. Bundle.getByte yields 0 when the key is missing, and the
     * field also stays 0 when there are no arguments.
     */
    private byte propertyType;
    /**
     * One-based page index. It decides whether a result replaces the list (1) or is appended (2
     * and up).
     */
    private int mPageNumber = 1;
    /**
     * Reused buffer of image-only URLs handed to the viewer on each media tap.
     */
    private List<String> picList = new ArrayList<>();

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        // Starts empty; rows arrive only through getData.
        propertyRvAdapter = new PropertyDetailRvAdapter(null);
        propertyRvAdapter.setOnItemClickListener(this);
        propertyRvAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(propertyRvAdapter);

    }

    @Override
    public int setLayoutId() {
        return R.layout.property_fragment_property_detail;
    }

    @Override
    public void lazyInit() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            propertyType = arguments.getByte("propertyType");
        }
        proCode = MainApplication.get().getProjectCode();
        // If there is no user, phone stays null and is sent to the server as is.
        User user = MainApplication.get().getUser_2();
        if (user != null) {
            phone = user.wyUser.telephone;
        }
        mMultipleStateView.showLoading();
        // The adapter is told the type before the first load so the first rows are drawn for that
        // type.
        propertyRvAdapter.setPosition(propertyType);
        getData();
    }

    private void getData() {
        // The page size of 10 here must match the 10 checked in noMoreData, or the end of the list
        // is detected wrongly.
        NetWorkWrapper.getWarningRecord(10, mPageNumber, proCode, propertyType, phone, new HttpHandler<RecordBean>() {
            @Override
            public void onSuccess(ServerTip serverTip, RecordBean recordBean) {
                mMultipleStateView.showContent();
                if (recordBean != null) {
                    List<RecordBean.ListBean> recordList = recordBean.getList();
                    LogUtils.e("aaa", "type:" + propertyType);
                    LogUtils.e("aaa", "recordsList:" + JSON.toJSONString(recordList));
                    // Only the gesture that triggered this request is finished. A request from
                    // lazyInit or from retry is in neither state, so nothing is finished.
                    if (refreshLayout.getState() == RefreshState.Refreshing) {
                        refreshLayout.finishRefresh();
                    }
                    if (refreshLayout.getState() == RefreshState.Loading) {
                        refreshLayout.finishLoadMore();
                    }
                    if (!StringUtils.isEmptyList(recordList)) {
                        if (mPageNumber == 1) {
                            // Clears a no-more flag set by an earlier short page, so load-more
                            // works again after a refresh.
                            refreshLayout.setNoMoreData(false);
                            noMoreData(recordList);
                            propertyRvAdapter.setNewData(recordList);
                        } else {
                            noMoreData(recordList);
                            propertyRvAdapter.addData(recordList);
                        }
                    } else {
                        if (mPageNumber == 1) {
                            mMultipleStateView.showEmpty(MainApplication.xhString(R.string.property_empty), false);
                        } else {
                            // An empty later page keeps the rows already shown and only ends the
                            // load-more animation.
                            refreshLayout.finishLoadMore();
                        }
                    }
                } else {
                    if (refreshLayout.getState() == RefreshState.Refreshing) {
                        refreshLayout.finishRefresh();
                    }
                    if (refreshLayout.getState() == RefreshState.Loading) {
                        refreshLayout.finishLoadMore();
                    }
                    // A null body on page 1 shows the empty view; on later pages the current rows
                    // stay.
                    if (mPageNumber == 1) {
                        mMultipleStateView.showEmpty(MainApplication.xhString(R.string.property_empty), false);
                    }
                }
            }

            private void noMoreData(List<RecordBean.ListBean> records) {
                // For example, a page of 7 rows ends paging at once. A page of exactly 10 leaves
                // load-more on, and if the next page is empty it is handled by the empty-list
                // branch.
                if (records.size() < 10) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    refreshLayout.setNoMoreData(true);
                }

            }

            @Override
            public void onFailure(ServerTip serverTip) {
                LogUtils.e("aaa", "serverTip:" + JSON.toJSONString(serverTip));
                ToastUtil.show(serverTip.message);
                // The error view is shown for any page, including a failed load-more while rows
                // are already on screen; finish(false) marks the gesture as failed.
                mMultipleStateView.showError();
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh(false);
                }
                if (refreshLayout.getState() == RefreshState.Loading) {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Retry requests the current mPageNumber, not necessarily page 1.
        mMultipleStateView.setOnRetryClickListener(v -> {
            mMultipleStateView.showLoading();
            getData();
        });
        propertyRvAdapter.setOnItemMediaClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The whole record goes to the report page with isPropertyDetail set, so that page opens
        // in detail mode.
        RecordBean.ListBean item = (RecordBean.ListBean) adapter.getItem(position);
        Intent intent = new Intent(getActivity(), PropertyReportActivity.class);
        intent.putExtra("isPropertyDetail", true);
        intent.putExtra("data", item);
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        RecordBean.ListBean item = (RecordBean.ListBean) adapter.getItem(position);
        if (view.getId() == R.id.tv_remind) {
            // only type 3 opens the evaluation page
            if (propertyType == 3) {
                Intent intent = new Intent(getActivity(), PropertyEvaluateActivity.class);
                intent.putExtra("item", item);
                startActivity(intent);
            } else if (propertyType == 1 || propertyType == 2) {
                // Types 1 and 2 send an urge for the record's id; any other type, such as the
                // default 0, makes the button do nothing.
                postWarningUrge(item.getId());
            }
        }
    }

    private void postWarningUrge(int id) {
        NetWorkWrapper.postWarningUrge(id, new HttpHandler<WarningBean>() {
            @Override
            public void onSuccess(ServerTip serverTip, WarningBean warningBean) {
                // Success and failure both only toast the server message; the list is not
                // reloaded.
                ToastUtil.showSingleToast(serverTip.message);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                ToastUtil.showSingleToast(serverTip.message);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh is ignored while a load-more is running, so the two requests do not race on
        // mPageNumber.
        if (refreshLayout.getState() == RefreshState.Loading) {
            return;
        }
        mPageNumber = 1;
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Likewise, a load-more is ignored during a refresh.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            return;
        }
        // Raised before the request so that getData asks for the next page.
        mPageNumber++;
        getData();
    }

    @Override //大图查看
    public void itemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped row's media URLs, images and videos mixed, in display order.
        List<String> list = adapter.getData();
        String img = list.get(position);
        // Taps less than 500 ms apart are dropped so the viewer is not opened twice.
        if (ClickUtil.isFastDoubleClick(500)) {
            return;
        }
        picList.clear();
        // Starts at the tapped index and is lowered by the loop below so it points into picList.
        int mPosition = position;

        // Only .mp4, .MP4, .3gp and .3GP count as video. Each such entry before the tapped one
        // lowers the viewer index by one. For example, in [v.mp4, a.jpg, b.jpg], tapping b.jpg
        // (2) opens picList [a.jpg, b.jpg] at 1.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).endsWith(".mp4") || list.get(i).endsWith(".MP4") || list.get(i).endsWith(".3gp") || list.get(i).endsWith(".3GP")) {
                if (i < position) {
                    mPosition--;
                }
            } else {
                picList.add(list.get(i));
            }
        }

        //根据类型跳转
        if (ImgJumpUtils.jungleIsImg(img)) {
            // The viewer receives only the image URLs and the index of the tapped image within
            // them.
            Intent intent = new Intent(getActivity(), ImageMultipleDisplayActivity.class);
            intent.putExtra("send_intent_key01", 1);
            // picList is created as an ArrayList, so this cast holds.
            intent.putStringArrayListExtra("send_intent_key02", (ArrayList<String>) picList);
            intent.putExtra("send_intent_key03", mPosition);
            intent.putExtra("send_intent_key04", 1);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and up the tapped view becomes a shared element named "IMG_TRANSITION"
                // for the transition into the viewer.
                Pair<View, String> pair = new Pair<>(view, "IMG_TRANSITION");
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair);
                ActivityCompat.startActivity(getActivity(), intent, optionsCompat.toBundle());
            } else {
                // 低版本
                startActivity(intent);
            }
        } else if (img.endsWith(".mp4") || img.endsWith(".MP4") || img.endsWith(".3gp") || img.endsWith(".3GP")) { // 播放视频
            // Videos open one at a time by URL; entries that are neither an image nor a video do
            // nothing.
            Intent mVideoPlayerIntent = new Intent(getActivity(), ComVideoPlayerActivity.class);
            mVideoPlayerIntent.putExtra("event_video_url", img);
            startActivity(mVideoPlayerIntent);
        }
    }
}
