/*
 * Shows one abnormal pass record passed in as the "unusualData" extra and lets the user decide it.
 * initData fills the text views from the record. By its status, it shows either the pending layout
 * with the agree and fault buttons or the result layout with the handler's name and time. The
 * buttons send the record's outExceptionId with "y" or "n" through the presenter. On success a
 * toast is shown and the screen closes, while failures only show the message.
 */
package com.obdafen.estate.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IUnusualPassPresenter;
import com.obdafen.estate.mvp.presenter.impl.UnusualPassPresenterImpl;
import com.obdafen.estate.mvp.view.IUnusualPassView;
import com.obdafen.estate.net.bean.vo.UnusualPassVo;

/**
 *  详情
 */
public class UnusualPassInfoActivity extends BaseActivity implements IUnusualPassView,View.OnClickListener {

    private ImageView title_info_iv;
    private TextView title_name_tv;
    private IUnusualPassPresenter iUnusualPassPresenter;
    private TextView un_miss_tv;
    private TextView un_agree_tv;
    private TextView un_causetv,un_project_tv,un_dao_code_tv,un_dao_name_tv,un_car_num_tv,un_in_out_time_tv,
            un_name_tv,un_job_tv;
    private LinearLayout un_result_lay,un_post_state_lay;
    private TextView un_result_tv,un_result_per_tv,un_result_time_tv;
    /**
     * Record from the intent; null when the extra is missing, in which case the views keep their
     * layout defaults and the decision buttons do nothing.
     */
    private UnusualPassVo.Rows unusualData;
    private ImageView img_1,img_2,img_3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unusual_pass_info;
    }

    @Override
    protected void initView() {
        title_info_iv = (ImageView) findView(R.id.title_back_iv);
        title_info_iv.setOnClickListener(this);
        title_name_tv = (TextView) findView(R.id.title_name_tv);
        title_name_tv.setText("详情");

        un_agree_tv=(TextView)findView(R.id.un_agree_tv);
        un_agree_tv.setOnClickListener(this);
        un_miss_tv=(TextView)findView(R.id.un_miss_tv);
        un_miss_tv.setOnClickListener(this);

        un_causetv=(TextView)findView(R.id.un_causetv);
        un_project_tv=(TextView)findView(R.id.un_project_tv);
        un_dao_code_tv=(TextView)findView(R.id.un_dao_code_tv);
        un_dao_name_tv=(TextView)findView(R.id.un_dao_name_tv);
        un_car_num_tv=(TextView)findView(R.id.un_car_num_tv);
        un_in_out_time_tv=(TextView)findView(R.id.un_in_out_time_tv);
        un_name_tv=(TextView)findView(R.id.un_name_tv);
        un_job_tv=(TextView)findView(R.id.un_job_tv);
        un_result_lay=(LinearLayout)findView(R.id.un_result_lay);
        un_post_state_lay=(LinearLayout)findView(R.id.un_post_state_lay);
        un_result_tv=(TextView) findView(R.id.un_result_tv);
        un_result_per_tv=(TextView)findView(R.id.un_result_per_tv);
        un_result_time_tv=(TextView)findView(R.id.un_result_time_tv);
        img_1=(ImageView)findView(R.id.img_1);
        img_1.setOnClickListener(this);
        img_2=(ImageView)findView(R.id.img_2);
        img_2.setOnClickListener(this);
        img_3=(ImageView)findView(R.id.img_3);
        img_3.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        unusualData=(UnusualPassVo.Rows)getIntent().getSerializableExtra("unusualData");
        iUnusualPassPresenter=new UnusualPassPresenterImpl(this);
        if(unusualData!=null){
            // An empty status means the record is still pending, so the decision buttons are
            // shown; any non-empty status shows the stored outcome instead.
            if(StringUtils.isEmpty(unusualData.status)){
                un_post_state_lay.setVisibility(View.VISIBLE);
                un_result_lay.setVisibility(View.GONE);
            }else{
                un_result_lay.setVisibility(View.VISIBLE);
                un_post_state_lay.setVisibility(View.GONE);
                // Only "y" and "n" set a result label; any other non-empty status leaves
                // un_result_tv as the layout defines it.
                if(unusualData.status.equals("y")){
                    un_result_tv.setText("同意");
                }else if(unusualData.status.equals("n")){
                    un_result_tv.setText("过失");
                }
                un_result_per_tv.setText(unusualData.handleName);
                // handleTime is divided by 1000 with long division before StringUtils.parseDate,
                // so 1234567 becomes 1234.
                un_result_time_tv.setText(StringUtils.parseDate(unusualData.handleTime/1000L));
            }
            un_causetv.setText(unusualData.reason);
            un_project_tv.setText(unusualData.project);
            un_dao_code_tv.setText(unusualData.roadCode);
            un_dao_name_tv.setText(unusualData.roadName);
            un_car_num_tv.setText(unusualData.cardNo);
            // Entry and exit times share one view, one per line.
            un_in_out_time_tv.setText(unusualData.inDate+"\n"+unusualData.outDate);
            un_name_tv.setText(unusualData.operatorName);
            un_job_tv.setText(unusualData.station);
        }
    }

    @Override
    public void onClick(View v){
        if (title_info_iv == v) {
            finish();
        }else if(un_agree_tv==v){
            if(unusualData!=null){
                // Agreeing posts "y" for this record's outExceptionId; the fault button below
                // posts "n" the same way.
                iUnusualPassPresenter.unusualPassPost(unusualData.outExceptionId,"y");
            }
        }else if(un_miss_tv==v){
            if(unusualData!=null){
                iUnusualPassPresenter.unusualPassPost(unusualData.outExceptionId,"n");
            }
        }
    }

    /**
     * Opens screen c with the image index passed as the "imgIndex" extra.
     */
    private void startActivity(Class c,int imgIndex){
        Intent intent=new Intent(this,c);
        intent.putExtra("imgIndex",imgIndex);
        startActivity(intent);
    }

    @Override
    public void unusualPassPostSuccess() {
        ToastUtil.show(this,"成功处理！");
        // When opened from UnusualPassActivity, closing returns there, and its onRestart reloads
        // the list.
        finish();
    }

    @Override
    public void unusualPassPostFailed(String msg) {
        ToastUtil.show(this,msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(iUnusualPassPresenter!=null){
            iUnusualPassPresenter.onDestroy();
        }
    }

    /**
     * This screen only posts decisions, so the list callbacks are empty.
     */
    @Override
    public void getUnusualPassListSuccess(UnusualPassVo unusualPassVo) {

    }

    @Override
    public void getUnusualPassListFailed(String msg) {

    }
}
