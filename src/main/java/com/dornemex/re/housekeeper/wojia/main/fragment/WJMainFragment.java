/*
 * Shows a pull-to-refresh list of home-page notices and four shortcut entries that open web forms.
 * Loading starts when initData triggers an automatic refresh, whose listener calls getAllNotices.
 * That request wraps the non-empty work-order list of the combined response into one IndexBean row
 * and hands the rows to the adapter, and the refresh spinner is ended whether the request succeeds
 * or fails. The adapter's isToRepair flag, checked in onResume, causes one extra reload when the
 * user returns.
 */
package com.dornemex.re.housekeeper.wojia.main.fragment;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.dornemex.re.housekeeper.wojia.bean.BaseNoticeBean;
import com.dornemex.re.housekeeper.wojia.bean.IndexBean;
import com.dornemex.re.housekeeper.wojia.bean.NoticeType;
import com.dornemex.re.housekeeper.wojia.main.adapter.IndexRvAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class WJMainFragment extends BaseFragment implements View.OnClickListener {
    private SmartRefreshLayout mRefreshIndex;
    private RecyclerView mRvIndex;
    private IndexRvAdapter mIndexRvAdapter;

    @Override
    protected void initBundleData() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_wj_main, container, false);
    }

    @Override
    protected void initView() {
        mRvIndex = mView.findViewById(R.id.rv_index);
        mRefreshIndex = mView.findViewById(R.id.refresh_index);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // Makes the list at least as tall as the screen in pixels, so it fills the refresh
        // container even when it has no rows.
        mRvIndex.setMinimumHeight(screenHeight);

        mRvIndex.setLayoutManager(new LinearLayoutManager(mContext));
        //设置adapter
        mIndexRvAdapter = new IndexRvAdapter();
        // The adapter is attached before any data arrives; setNoticeData later only hands it new
        // rows.
        mIndexRvAdapter.bindToRecyclerView(mRvIndex);
        //下拉刷新，禁用上拉加载
        ((RefreshLayout) mRefreshIndex).setOnRefreshListener(refreshLayout -> getAllNotices());
        ((RefreshLayout) mRefreshIndex).setEnableLoadMore(false);
    }

    @Override
    protected void initListener() {
        mView.findViewById(R.id.ll_jianyi).setOnClickListener(this);
        mView.findViewById(R.id.ll_wenxun).setOnClickListener(this);
        mView.findViewById(R.id.ll_tousu).setOnClickListener(this);
        mView.findViewById(R.id.ll_baoshi).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // autoRefresh fires the refresh listener set in initView, so the first load goes through
        // getAllNotices with the spinner shown; initView must have run first or mRefreshIndex is
        // null.
        mRefreshIndex.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIndexRvAdapter.isToRepair) {
            // Cleared before reloading, so each time the flag is set it causes exactly one reload
            // instead of one on every later resume.
            mIndexRvAdapter.isToRepair = false;
            //从报修页面返回，刷新报修数据
            getAllNotices();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_jianyi) {
            // Positions 0 to 3 follow the four shortcut views in the same order as the cases in
            // getH5Url.
            final String h5Url = getH5Url(0);
            LogUtils.e("h5URL=" + h5Url);
            TargetDetailUtil.start(mContext, h5Url);
        } else if (v.getId() == R.id.ll_wenxun) {
            TargetDetailUtil.start(mContext, getH5Url(1));
        } else if (v.getId() == R.id.ll_tousu) {
            TargetDetailUtil.start(mContext, getH5Url(2));
        } else if (v.getId() == R.id.ll_baoshi) {
            TargetDetailUtil.start(mContext, getH5Url(3));
        }
    }

    /**
     * Appends a hash route to the configured web base URL and puts the stored access token in
     * place of %s; any position other than 0 to 3 returns the empty string.
     */
    private String getH5Url(int pos) {
        String url = "";
        switch (pos) {
            case 0:
                //发布建议
                url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/form/SUG"
                        , LoginStoreUtil.getAccessToken(mContext));
                break;
            case 1:
                //发布咨询
                url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/form/INQ"
                        , LoginStoreUtil.getAccessToken(mContext));
                break;
            case 2:
                //发布投诉/报事
                url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/form/COM"
                        , LoginStoreUtil.getAccessToken(mContext));
                break;
            case 3:
                //发布报修
                url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/form/REP"
                        , LoginStoreUtil.getAccessToken(mContext));
                break;
            default:
                break;
        }
        return url;
    }

    public void finishRefresh() {
        // Null-checked because the request's doFinally can call this whenever the request ends,
        // and the field is only set once initView has run.
        if (mRefreshIndex != null) {
            ((RefreshLayout) mRefreshIndex).finishRefresh();
        }
    }

    public void getAllNotices() {
        String url = ConstantUtil.getWJ_NET_URL() + "/api/homepage/get4MessageInOne";
        // doFinally runs after both success and error, so the spinner stops even when the request
        // fails.
        RetrofitManager.getService()
                .getAllNotices(url)
                .compose(SwitchSchedulers.applySchedulers())
                .doFinally(this::finishRefresh)
                .subscribe(new BaseObserver<BaseNoticeBean>() {
                    @Override
                    protected void onSuccess(BaseNoticeBean baseNoticeBean) {
                        ArrayList<IndexBean> allNoticeList = new ArrayList<>();
                        // Only the work-order part of the combined response becomes a row; other
                        // parts of BaseNoticeBean are not read here.
                        List<BaseNoticeBean.WorkOrderListBean> workOrderList = baseNoticeBean.getWorkOrderList();

                        // A null or empty list adds no row, so allNoticeList can be empty, and
                        // setNoticeData is still called with it.
                        if (!ListUtils.isEmpty(workOrderList)) {
                            IndexBean<List<BaseNoticeBean.WorkOrderListBean>> indexBean = new IndexBean<>();
                            indexBean.type = NoticeType.TYPE_REPAIR;
                            indexBean.data = workOrderList;
                            allNoticeList.add(indexBean);
                        }

                        setNoticeData(allNoticeList);
                    }
                });
    }

    public void setNoticeData(ArrayList<IndexBean> noticeList) {
        mIndexRvAdapter.setNewData(noticeList);
        mIndexRvAdapter.finishInitialize();
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }
}
