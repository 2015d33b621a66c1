/*
 * Shows a full-width, centred dialog listing group history records in a vertical RecyclerView with
 * a thin grey divider. The adapter is only created in onCreate, so setData fills the list only
 * after the dialog has been created. Called earlier, it shows a toast and the records are not
 * kept.
 */
package com.obdafen.soft_intercom_module.customview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.commonlib.utils.RecycleViewVerticalDivider;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.soft_intercom_module.R;
import com.obdafen.soft_intercom_module.main.adapter.GroupHistoryListAdapter;
import com.obdafen.soft_intercom_module.network.bean.SoftGroupListBean;

import java.util.List;

public class SoftListDialog extends Dialog {
    private Activity mActivity;
    private RecyclerView mRecyclerView;
    private GroupHistoryListAdapter mAdapter;

    public SoftListDialog(Activity context) {
        super(context, R.style.dialog_trans2);
        this.mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are applied in onCreate here, before the content view is set, rather
        // than in onStart as the edit dialog does.
        setWindow();
        setCancelable(true);
        setContentView(R.layout.soft_dialog_soft_history_list);
        initView();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.soft_history_recycle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new GroupHistoryListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The 0.5 and 15 dp values go through dp2px, so the divider scales with screen density.
        mRecyclerView.addItemDecoration(new RecycleViewVerticalDivider(mActivity, UIUtils.dp2px(0.5f),
                UIUtils.getResources().getColor(R.color.gray_ff7d),
                UIUtils.dp2px(15),0));
    }

    public void setData(List<SoftGroupListBean.GroupListBean.RecordListBean> recordListBean){
        // mAdapter stays null until onCreate runs, so a caller must show the dialog before passing
        // data.
        if(mAdapter != null){
            mAdapter.setNewData(recordListBean);
        }else {
            ToastUtil.show("数据为空");
        }

    }

    private void setWindow() {
        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The pixel width set here is overridden just after by the MATCH_PARENT width in the
        // layout params.
        window.setLayout((dm.widthPixels),
                getWindow().getAttributes().height);
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置窗口
        WindowManager.LayoutParams wlmp = window.getAttributes();
        wlmp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽
        wlmp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高
        wlmp.gravity = Gravity.CENTER;//设置弹框位置
        wlmp.dimAmount = 0.5f;//设置背景淡化
        window.setAttributes(wlmp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
