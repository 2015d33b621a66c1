/*
 * Shows the seven weekdays from the signed-in user's status as a list of toggles and saves the
 * chosen set as the user's work days. initData fills the adapter from the stored status, and item
 * clicks flip a day's chosen flag in place. The confirm text writes every day into a JSON object
 * that maps its tag to its flag, then sends it through NetWorkWrapper.updateWorkDay. On success
 * the returned status replaces the one on the stored user and the screen closes with RESULT_OK; on
 * failure the screen stays open so the user can try again.
 */
package com.obdafen.estate.mvp.ui.activity.softintercom;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.commonlib.utils.RecycleViewVerticalDivider;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.adapter.DateChoseAdapter;
import com.obdafen.estate.net.bean.vo.DateChoseBean;
import com.obdafen.estate.net.bean.vo.softintercom.PostStatus;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Use:工作日期选择
 */
@Deprecated
public class DateChoseActivity extends BaseActivity implements View.OnClickListener {


    private DateChoseAdapter mChoseAdapter;
    private RecyclerView mDateChoseRecycleView;

    @Override
    protected void initView() {
        // Both title views share onClick, which tells them apart by view id.
        mTitleBackIv.setOnClickListener(this);
        mTitleRightTv.setOnClickListener(this);

        mDateChoseRecycleView = (RecyclerView) findViewById(R.id.date_chose);
        mChoseAdapter = new DateChoseAdapter();
        mDateChoseRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mDateChoseRecycleView.addItemDecoration(new RecycleViewVerticalDivider(this, UIUtils.dp2px(1.0F),
                UIUtils.getResources().getColor(R.color.recycle_de), UIUtils.dp2px(18.0F), 0));
        mDateChoseRecycleView.setAdapter(mChoseAdapter);
        setRightText(getString(R.string.common_sure));
        setTitleNameTv(getString(R.string.common_repetition_interval));
    }

    @Override
    protected void initData() {
        User.Status status = MainApplication.get().getUser_2().status;
        // With no status, the adapter is not given any days here.
        if (status != null) {
            // Sunday comes first, and the tag given to each day becomes its key in the JSON built
            // on confirm.
            List<DateChoseBean> list = new ArrayList<>();
            // 描述，英文日期3位缩写，选择状态
            list.add(new DateChoseBean(getString(R.string.common_every_sun), "Sun", status.workDayObj.Sun));
            list.add(new DateChoseBean(getString(R.string.common_every_mon), "Mon", status.workDayObj.Mon));
            list.add(new DateChoseBean(getString(R.string.common_every_tues), "Tus", status.workDayObj.Tus));
            list.add(new DateChoseBean(getString(R.string.common_every_wed), "Wed", status.workDayObj.Wed));
            list.add(new DateChoseBean(getString(R.string.common_every_thur), "Thu", status.workDayObj.Thu));
            list.add(new DateChoseBean(getString(R.string.common_every_fri), "Fri", status.workDayObj.Fri));
            list.add(new DateChoseBean(getString(R.string.common_every_sat), "Sat", status.workDayObj.Sat));
            mChoseAdapter.setNewData(list);
        }
    }

    @Override
    protected void setListener() {
        mChoseAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The clicked bean is changed in place in the adapter's own list, and passing that
            // same list back to setNewData redraws it.
            List<DateChoseBean> data = adapter.getData();
            DateChoseBean dateChoseBean = data.get(position);
            if (dateChoseBean.getChose()) {
                dateChoseBean.setChose(false);
            } else {
                dateChoseBean.setChose(true);
            }
            mChoseAdapter.setNewData(data);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_date_chose;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_right_tv:
                // The dialog stays up until setWorkDay's callback dismisses it, whichever way the
                // request ends.
                showProgressDialog(getString(R.string.common_setting_ing));
                List<DateChoseBean> data = mChoseAdapter.getData();
                JsonObject jsonObject = new JsonObject();
                // For example, with only Sunday and Monday chosen, the object holds Sun and Mon as
                // true and the other five keys as false.
                for (int i = 0; i < data.size(); i++) {
                    jsonObject.addProperty(data.get(i).getJsonTag(), data.get(i).getChose());
                }
                setWorkDay(jsonObject.toString());
                break;
        }
    }


    public void setWorkDay(String workDay) {
        NetWorkWrapper.updateWorkDay(MainApplication.get().getToken(), MainApplication.get().getAccountId(), workDay, new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip message, String data) {
                // The data string is parsed as a PostStatus, and its status replaces the stored
                // user's status before the user is saved back, so later reads of getUser_2 see the
                // new work days.
                Gson gson = new Gson();
                PostStatus postStatus = gson.fromJson(data, PostStatus.class);
                User.Status status = postStatus.getStatus();
                MainApplication.get().getUser_2().setStatus(status);
                MainApplication.get().setUser(MainApplication.get().getUser_2());
                LoggerUtils.d(MainApplication.get().getUser_2());
                dismissDialog();
                // RESULT_OK tells the screen that opened this one that the work days were changed.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(ServerTip tip) {
                // The screen is left open with the user's choices intact, so confirm can be
                // pressed again.
                ToastUtil.show(tip.message);
                dismissDialog();
            }
        });
    }

}
