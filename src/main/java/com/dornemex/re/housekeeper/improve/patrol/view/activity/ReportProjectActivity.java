/*
 * Lets the user pick one project from a list fetched from the server and returns it to the calling
 * fragment. show starts the screen for a result with REQ_PREVIEW. initData loads the full list
 * into mProjectBeans and the adapter, and the search box then filters that cached list locally by
 * name or pinyin without another request. Tapping a row puts the project's id, name, longitude and
 * latitude into the result intent and finishes, while the cancel view finishes with no result set.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.listener.SimpleTextWahtcher;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.bean.BaseReportProjectBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.ProjectBean;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * - @Description: 上报选择项目
 */
public class ReportProjectActivity extends BaseActivity {

    /**
     * Request code the calling fragment matches in its result callback to recognise this screen's
     * reply.
     */
    public static final int REQ_PREVIEW = 3008;

    /**
     * Both views are assigned by ReportProjectActivity_ViewBinding, so they are null until binding
     * runs and again after unbind.
     */
    EditText mEtSearch;
    RecyclerView mRvReportProject;

    /**
     * Shows either the full cached list or the latest filtered subset, since setNewData swaps
     * which list it holds.
     */
    private BaseQuickAdapter<ProjectBean, BaseViewHolder> mAdapter;
    //网络获取所有项目集合
    private List<ProjectBean> mProjectBeans;

    /**
     * Starting through the fragment rather than its activity means the result is delivered to that
     * fragment; the isPreview flag travels as an extra.
     */
    public static void show(Fragment fragment, boolean isPreview) {
        Intent intent = new Intent(fragment.getActivity(), ReportProjectActivity.class);
        intent.putExtra("isPreview", isPreview);
        fragment.startActivityForResult(intent, REQ_PREVIEW);
    }

    @Override
    public View getContainerView() {
        return mRvReportProject;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_report_project;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
    }

    @Override
    protected void initListener() {
        mRvReportProject.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.color.divider_list));
        mRvReportProject.addItemDecoration(itemDecoration);
        mAdapter = new BaseQuickAdapter<ProjectBean, BaseViewHolder>(R.layout.k_item_report_project) {
            @Override
            protected void convert(BaseViewHolder helper, ProjectBean item) {
                helper.setText(R.id.tv_project_name, item.getName());
            }
        };
        // position indexes the adapter's current data, which after a search is the filtered list,
        // so the bean is read from mAdapter.getData() and not from mProjectBeans.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ProjectBean bean = mAdapter.getData().get(position);
            Intent intent = new Intent();
            intent.putExtra("projectID", bean.getId());
            intent.putExtra("projectName", bean.getName());
            intent.putExtra("Longitude", bean.getLongitude());
            intent.putExtra("Latitude", bean.getLatitude());
            // The caller reads these four extras by the keys above, so renaming a key here breaks
            // the caller without any error.
            setResult(RESULT_OK, intent);
            finish();
        });
        mAdapter.bindToRecyclerView(mRvReportProject);
        mEtSearch.addTextChangedListener(new SimpleTextWahtcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit posts its own check 300 ms later, and because s is the live Editable,
                // the check reads the text as it stands then, not as it was when typed; an empty
                // box restores the full cached list.
                mEtSearch.postDelayed(() -> {
                    if (!TextUtils.isEmpty(s)) {
                        queryProjectsByName(s);
                    } else {
                        mAdapter.setNewData(mProjectBeans);
                    }
                }, 300);
            }
        });
    }

    /**
     * 根据名称查询项目列表
     */
    private void queryProjectsByName(CharSequence query) {
        // With no cached projects nothing is filtered, and the adapter keeps what it already
        // shows.
        if (!ListUtils.isEmpty(mProjectBeans)) {
            List<ProjectBean> matchedProjects = new ArrayList<>();
            for (ProjectBean projectBean : mProjectBeans) {
                // A project matches when its name contains the query as typed (case-sensitive), or
                // when its pinyin contains the uppercased query; for example, query "ab" is tried
                // as "AB" against getPinYin(name). Projects with empty names never match.
                if (!TextUtils.isEmpty(projectBean.getName())
                        && (projectBean.getName().contains(query)
                        || PinyinUtils.getPinYin(projectBean.getName()).contains(query.toString().toUpperCase()))) { //如果项目名或项目拼音包含了查询字符, 则加入匹配的列表
                    matchedProjects.add(projectBean);
                }
            }
            //重新设置下项目列表数据
            mAdapter.setNewData(matchedProjects);
        }
    }

    /**
     * The list is fetched once; later searches filter this cached copy instead of querying again.
     */
    @Override
    protected void initData() {
        //请求项目列表
        RetrofitManager.getService().getProjectList()
                .compose(RxUtils.bindUntilDestroy(this))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseReportProjectBean>() {
                    @Override
                    protected void onSuccess(BaseReportProjectBean data) {
                        // A null or empty response leaves mProjectBeans unchanged, which is null
                        // if no earlier load succeeded, and the adapter is still given that value
                        // and the success state is still shown.
                        if (data != null && !ListUtils.isEmpty(data.projects)) {
                            mProjectBeans = data.projects;
                        }
                        mAdapter.setNewData(mProjectBeans);
                        mLoadService.showSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Keeps the base observer's own failure handling, then switches the load
                        // view to the error state.
                        super.onFailure(errorCode, errorMsg);
                        mLoadService.showCallback(ErrorCallback.class);
                    }
                });
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    /**
     * Bound to the cancel view; finishing without setResult leaves the caller with the default
     * RESULT_CANCELED.
     */
    public void onViewClicked() {
        finish();
    }

}
