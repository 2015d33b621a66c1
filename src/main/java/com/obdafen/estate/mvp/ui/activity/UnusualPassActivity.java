/*
 * Shows the abnormal pass records as a list and opens a detail screen for the tapped record.
 * initData creates the presenter and requests the list, and onRestart requests it again whenever
 * the user comes back, for example after handling a record on the detail screen. Each successful
 * response with rows builds a new adapter over them. Its click listener passes the chosen row to
 * UnusualPassInfoActivity as the "unusualData" extra.
 */
package com.obdafen.estate.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.utils.SpacesItemDecoration;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IUnusualPassPresenter;
import com.obdafen.estate.mvp.presenter.impl.UnusualPassPresenterImpl;
import com.obdafen.estate.mvp.ui.adapter.UnusualPassAdapter;
import com.obdafen.estate.mvp.view.IUnusualPassView;
import com.obdafen.estate.net.bean.vo.UnusualPassVo;

import java.util.List;

/**
 *  异常通行记录列表
 */
public class UnusualPassActivity extends BaseActivity implements IUnusualPassView,SwipeRefreshLayout.OnRefreshListener ,View.OnClickListener{

    private ImageView title_info_iv;
    private TextView title_name_tv;
    private RecyclerView un_rv;
    private SwipeRefreshLayout un_swp;
    private IUnusualPassPresenter iUnusualPassPresenter;
    private UnusualPassAdapter unusualPassAdapter;
    /**
     * Rows of the latest non-empty response; each success with rows replaces it.
     */
    private List<UnusualPassVo.Rows> rowsList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unusual_pass;
    }

    @Override
    protected void initView() {
        title_info_iv = (ImageView) findView(R.id.title_back_iv);
        title_info_iv.setOnClickListener(this);
        title_name_tv = (TextView) findView(R.id.title_name_tv);
        title_name_tv.setText(getString(R.string.common_abnormal_record));

        un_swp = (SwipeRefreshLayout) findView(R.id.un_swp);
        un_swp.setColorSchemeResources(R.color.blue_009CFB);
        un_swp.setOnRefreshListener(this);
        un_rv = (RecyclerView) findView(R.id.un_rv);
        un_rv.setLayoutManager(new LinearLayoutManager(this));
        un_rv.setHasFixedSize(true);
        un_rv.addItemDecoration(new SpacesItemDecoration(2));
    }

    @Override
    protected void initData() {
        iUnusualPassPresenter=new UnusualPassPresenterImpl(this);

        iUnusualPassPresenter.getUnusualPassList();
    }

    @Override
    public void onClick(View v) {
        if (title_info_iv != null) {
            finish();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return so the list reflects changes made while away, such as a record decided
        // on the detail screen.
        iUnusualPassPresenter.getUnusualPassList();
    }

    /**
     * This screen never posts a decision, so the post callbacks are empty.
     */
    @Override
    public void unusualPassPostSuccess(){

    }

    @Override
    public void unusualPassPostFailed(String msg) {

    }

    @Override
    public void getUnusualPassListSuccess(UnusualPassVo unusualPassVo) {
        // A null body or an empty row list keeps whatever adapter is already set, so the previous
        // rows stay on screen.
        if(unusualPassVo!=null){
            rowsList=unusualPassVo.rows;
            if(rowsList!=null&&rowsList.size()>0){
                unusualPassAdapter=new UnusualPassAdapter(rowsList);
                un_rv.setAdapter(unusualPassAdapter);
                unusualPassAdapter.setOnUnusualPassListener(new UnusualPassAdapter.OnUnusualPassListener() {
                    @Override
                    public void onUnusualPassClick(UnusualPassVo.Rows unusualPassRows) {
                        Intent intent = new Intent(UnusualPassActivity.this, UnusualPassInfoActivity.class);
                        // The detail screen reads the row back with getSerializableExtra under the
                        // same "unusualData" key.
                        intent.putExtra("unusualData",unusualPassRows);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void getUnusualPassListFailed(String msg) {
        ToastUtil.show(this,msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(iUnusualPassPresenter!=null){
            iUnusualPassPresenter.onDestroy();
        }
    }
}
