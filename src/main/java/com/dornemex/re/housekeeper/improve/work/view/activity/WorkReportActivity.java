/*
 * Shows a vertical list of report menus, separated by dividers, that the caller passes in, and
 * opens a menu as an H5 page when it is tapped. show puts the list into the Intent under the key
 * "reportData", initBundleData reads it back into mReportData, and initView hands that same list
 * both to WorkReportRvAdapter and to the click handler, so initBundleData has to have run before
 * initView. When the list is empty, the adapter shows the k_view_empty layout instead of rows.
 */
package com.dornemex.re.housekeeper.improve.work.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.work.bean.MenuBean;
import com.dornemex.re.housekeeper.improve.work.view.adapter.WorkReportRvAdapter;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkReportActivity extends BaseActivity {

    /**
     * Not annotated here; WorkReportActivity_ViewBinding assigns it from R.id.rv_work_report and
     * clears it again on unbind.
     */
    RecyclerView mRvWorkReport;

    private ArrayList<MenuBean> mReportData;
    private WorkReportRvAdapter mRvWorkReportAdapter;

    /**
     * 跳转至工作报表页
     */
    public static void show(Context context, ArrayList<MenuBean> reportData) {
        Intent intent = new Intent(context, WorkReportActivity.class);
        // The key must match the one read back in initBundleData.
        intent.putExtra("reportData", reportData);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_work_report;
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void initBundleData() {
        if (getIntent() != null) {
            Serializable reportData = getIntent().getSerializableExtra("reportData");
            // If the extra is missing, mReportData stays null and the adapter below is built with
            // null data.
            if (reportData != null) {
                mReportData = (ArrayList<MenuBean>) reportData;
            }
        }
    }

    @Override
    protected void initView() {
        //设置状态栏颜色
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        //设置标题
        setTitle(R.string.title_work_report);

        mRvWorkReportAdapter = new WorkReportRvAdapter(mReportData);
        mRvWorkReport.setLayoutManager(new LinearLayoutManager(this));
        mRvWorkReport.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvWorkReportAdapter.bindToRecyclerView(mRvWorkReport);

        mRvWorkReportAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Indexes mReportData directly, which matches the tapped row only because the adapter
            // was built from this same list in the same order.
            MenuBean menu = mReportData.get(position);
            //打开h5页面
            String h5_url = ConstantUtil.getNET_URL() + ConstantUtil.getH5_PATH_HEADER() + "?" +
                    TargetDetailUtil.getH5_PARAMS(this) + "#" + menu.url;
            // For example, a menu url of "report/daily" ends up as the fragment "#report/daily",
            // placed after the query string that TargetDetailUtil.getH5_PARAMS builds.
            TargetDetailUtil.start(this, h5_url);
        });

        //无数据
        View empty = View.inflate(this, R.layout.k_view_empty, null);
        mRvWorkReportAdapter.setEmptyView(empty);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

}
