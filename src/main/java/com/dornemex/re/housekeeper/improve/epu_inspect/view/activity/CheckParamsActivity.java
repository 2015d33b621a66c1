/*
 * Shows the inspection parameters for one equipment type as a sectioned list whose sections can be
 * expanded and collapsed. show() passes the type ID as the "equTypeID" extra, initBundleData reads
 * it back, initListener builds the section adapter, and initData requests the rows and marks each
 * returned group as a section header before handing the list to the adapter. initData relies on
 * the other two having run first, because it reads both the ID and the adapter. Tapping a header
 * expands or collapses its items and flips an isShow flag that picks the arrow icon. The load
 * service shows the list, an empty state or an error state depending on the response.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.bean.PageListBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.epu_inspect.bean.BaseCheckParamsBean;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheckParamsActivity extends BaseActivity {

    @BindView(R.id.rv_check_params)
    RecyclerView mRvCheckParams;

    @BindView(R.id.container)
    View container;

    /**
     * Equipment type ID taken from the launching intent; it is null if the extra was absent, and
     * the request then sends a null value for "equTypeID".
     */
    private String mEquTypeID;
    /**
     * Header items are BaseCheckParamsBean and child items are EquProjectListBean, because
     * convertHead and convert cast to exactly those types; any other SectionEntity in the data
     * would throw ClassCastException when bound.
     */
    private BaseSectionQuickAdapter<SectionEntity, BaseViewHolder> mAdapter;

    /**
     * The extra key written here must match the one read in initBundleData.
     */
    public static void show(Context context, String equTypeID) {
        Intent intent = new Intent(context, CheckParamsActivity.class);
        intent.putExtra("equTypeID", equTypeID);
        context.startActivity(intent);
    }

    @Override
    protected IPresenter getPresenter() {
        // There is no presenter; initData calls the Retrofit service directly.
        return null;
    }

    @Override
    public View getContainerView() {
        return mRvCheckParams;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_check_params;
    }

    @Override
    protected void initBundleData() {
        if (getIntent() != null) {
            mEquTypeID = getIntent().getStringExtra("equTypeID");
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        setTitle("巡检参数");
    }

    @Override
    protected void initListener() {
        mRvCheckParams.setLayoutManager(new LinearLayoutManager(this));
        // The first layout is used for child rows and the second for section headers; the list
        // starts empty and is replaced in onSuccess.
        mAdapter = new BaseSectionQuickAdapter<SectionEntity, BaseViewHolder>(R.layout.item_ins_check_params, R.layout.item_check_params_title, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, SectionEntity item) {
                // Child rows show the project name, method and requirement, each with a fixed
                // label in front.
                BaseCheckParamsBean.EquProjectListBean bean = (BaseCheckParamsBean.EquProjectListBean) item;
                helper.setText(R.id.tv_check_name, "巡检项目：" + bean.checkName);
                helper.setText(R.id.tv_check_content, "巡检内容：" + bean.methods);
                helper.setText(R.id.tv_check_requirement, "巡检要求：" + bean.requirements);
            }

            @Override
            protected void convertHead(BaseViewHolder helper, SectionEntity item) {
                // The arrow reflects isShow, so it stays correct whenever the header is bound
                // again.
                BaseCheckParamsBean bean = (BaseCheckParamsBean) item;
                helper.setText(R.id.tv_title, "巡检周期：" + bean.cycleName);
                ImageView iv = helper.getView(R.id.iv_arrow);
                if (bean.isShow) {
                    iv.setImageResource(R.drawable.ic_arrow_up);
                } else {
                    iv.setImageResource(R.drawable.ic_arrow_down);
                }
                // The listener is set again on every bind. The position is read at click time, not
                // at bind time, because expanding or collapsing other sections moves this header
                // to a different adapter position.
                helper.itemView.setOnClickListener(v -> {
                    int pos = helper.getAdapterPosition();
                    // Expansion state comes from the bean's own isExpanded(), while isShow only
                    // drives the arrow, so both are changed together in each branch.
                    if (bean.isExpanded()) {
                        collapse(pos);
                        bean.isShow = false;
                    } else {
                        expand(pos);
                        bean.isShow = true;
                    }
                });
            }
        };
        // Attaches the adapter to the list; this must happen before initData delivers rows.
        mAdapter.bindToRecyclerView(mRvCheckParams);
    }

    @Override
    protected void initData() {
        // All values go in as strings, including the paging pair "rowCount" and "current".
        Map<String, String> params = new HashMap<>();
        params.put("equTypeID", mEquTypeID);
        params.put("rowCount", "-1");
        params.put("current", "1");
        // The subscription is tied to the activity's destroy, so a late response does not reach a
        // destroyed screen.
        RetrofitManager.getService().getInsCheckParamsByID(params)
                .compose(RxUtils.bindUntilDestroy(this))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<PageListBean<BaseCheckParamsBean>>() {
                    @Override
                    protected void onSuccess(PageListBean<BaseCheckParamsBean> data) {
                        if (data != null) {
                            // Only the group rows go into the list, each marked as a header titled
                            // by its cycle name; their project items appear when a header is
                            // expanded.
                            if (!ListUtils.isEmpty(data.rows)) {
                                for (BaseCheckParamsBean baseCheckParamsBean : data.rows) {
                                    baseCheckParamsBean.isHeader = true;
                                    baseCheckParamsBean.header = baseCheckParamsBean.cycleName;
                                }
                                // The rows are copied into a new list because the adapter holds
                                // SectionEntity, not BaseCheckParamsBean, and a List of the
                                // subtype cannot be passed as-is.
                                mAdapter.setNewData(new ArrayList<>(data.rows));
                                mLoadService.showSuccess();
                            } else {
                                // A non-null body with no rows shows the empty state; a null body
                                // shows the error state.
                                mLoadService.showCallback(EmptyCallback.class);
                            }
                        } else {
                            mLoadService.showCallback(ErrorCallback.class);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // The base observer's handling runs first, then the screen switches to the
                        // error state.
                        super.onFailure(code, message);
                        mLoadService.showCallback(ErrorCallback.class);
                    }
                });
    }


    @OnClick(R.id.btn_to_check_in)
    public void onViewClicked() {
        // The check-in button only closes this screen.
        finish();
    }
}
