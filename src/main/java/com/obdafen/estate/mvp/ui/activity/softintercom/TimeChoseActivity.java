/*
 * Lets the user pick a work start and end time shown as "HH:mm" text, then sends both to the
 * server as integers and hands them back to the caller. initView fills the two fields from the
 * "work" and "getOfWork" extras, and setListener wires the clicks and builds the single shared
 * TimePickerView. Tapping a field highlights it, loads its text into the picker and sets
 * isStartTime, which the picker callback reads to decide which field to fill. The confirm button
 * checks that start is before end, then calls setWorkingStatus. On success that method updates the
 * cached user, returns both texts as the result and closes the page.
 */
package com.obdafen.estate.mvp.ui.activity.softintercom;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.pickerview.TimePickerView;
import com.obdafen.commonlib.customview.pickerview.listener.CustomListener;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.softintercom.PostStatus;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

/**
 * 页面描述：TimeChoseActivity
 */
@Deprecated
public class TimeChoseActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTimeSettingStart;
    private View mTimeBlueLine1;
    private TextView mTimeSettingEnd;
    private View mTimeBlueLine2;
    /**
     * Set in onClick each time the picker is opened; the picker callback reads it to choose which
     * field receives the selected time.
     */
    private boolean isStartTime;
    /**
     * Built once in showTimeSelect, called from setListener, and reused for both fields; it stays
     * null until setListener has run.
     */
    TimePickerView mPickerView;
    @Override
    protected void initView() {
        mTimeSettingStart = (TextView) findViewById(R.id.time_setting_start);
        mTimeBlueLine1 = findViewById(R.id.time_blue_line1);
        mTimeSettingEnd = (TextView) findViewById(R.id.time_setting_end);
        mTimeBlueLine2 = findViewById(R.id.time_blue_line2);
        setTitleNameTv("上班时段");
        setRightText(getString(R.string.confirm));

        // The extras are read under the same keys that setWorkingStatus writes back into the
        // result intent, so a caller can pass its result straight into a new launch.
        Intent intent = getIntent();
        String workTime = intent.getStringExtra("work");
        String offWorkTime = intent.getStringExtra("getOfWork");
        mTimeSettingStart.setText(workTime);
        mTimeSettingEnd.setText(offWorkTime);
    }

    @Override
    protected void setListener() {
        mTitleBackIv.setOnClickListener(this);
        mTimeSettingStart.setOnClickListener(this);
        mTimeSettingEnd.setOnClickListener(this);
        mTitleRightTv.setOnClickListener(this);
        // The picker is built here after the listeners are attached; the click handlers only touch
        // mPickerView when a click arrives, which is after setup.
        showTimeSelect();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_chose;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.time_setting_start:
                mTimeSettingStart.setTextColor(UIUtils.getResources().getColor(R.color.blue_2f8));
                mTimeBlueLine1.setVisibility(View.VISIBLE);
                mTimeSettingEnd.setTextColor(UIUtils.getResources().getColor(R.color.text_gray_color));
                mTimeBlueLine2.setVisibility(View.GONE);

                // The picker opens at the field's current time, which DateUtils.getNowDateTime
                // works out from the field's text.
                mPickerView.setDate(DateUtils.getNowDateTime(mTimeSettingStart.getText().toString()));
                mPickerView.show();
                // The flag can be set after show() because the callback runs only when the user
                // later confirms.
                isStartTime = true;
                break;
            case R.id.time_setting_end:
                mTimeSettingEnd.setTextColor(UIUtils.getResources().getColor(R.color.blue_2f8));
                mTimeBlueLine2.setVisibility(View.VISIBLE);
                mTimeSettingStart.setTextColor(UIUtils.getResources().getColor(R.color.text_gray_color));
                mTimeBlueLine1.setVisibility(View.GONE);
                mPickerView.setDate(DateUtils.getNowDateTime(mTimeSettingEnd.getText().toString()));
                mPickerView.show();
                isStartTime = false;
                break;
            case R.id.title_right_tv:
                // Both fields are converted with DateUtils.hourMinToMin, and these integers are
                // what setWorkingStatus sends.
                int startTime = DateUtils.hourMinToMin(mTimeSettingStart.getText().toString());
                int offWorkTime = DateUtils.hourMinToMin(mTimeSettingEnd.getText().toString());
                // Equal times are rejected too: a start and end of "09:00" each shows the toast
                // and sends nothing.
                if (startTime >= offWorkTime) {
                    ToastUtil.showSingleToast("开始时间不能晚于结束时间");
                } else {
                    // The progress dialog is dismissed in both onSuccess and onFailure of
                    // setWorkingStatus.
                    showProgressDialog(getString(R.string.common_setting_ing));
                    setWorkingStatus(startTime, offWorkTime);
                }
                break;
        }
    }

    //选择时间选择器
    private void showTimeSelect() {
        mPickerView = new TimePickerView.Builder(this, (time, clickView, date) -> {
            // The picker reports the time as text and it is split on the colon; s[0] is the hour
            // and s[1] is the minute, each passed through DateUtils.timeAddZero before display.
            String[] s = time.split(":");
            String hour = s[0];
            String min = s[1];
            if (isStartTime) {
                mTimeSettingStart.setText(DateUtils.timeAddZero(hour) + ":" + DateUtils.timeAddZero(min));
            } else {
                // Only an end time is checked against the start. A start chosen later than the
                // current end is accepted here and is caught only by the check on confirm.
                long selectEndTimeTs = DateUtils.hourMinToMs(time);
                long startTimeTs = DateUtils.hourMinToMs(mTimeSettingStart.getText().toString());
                if (selectEndTimeTs < startTimeTs) {
                    ToastUtil.show("下班时间不可早于上班时间,请重新选择");
                    // Returning before dismiss() keeps the picker open, so the user can choose
                    // again.
                    return;
                }
                mTimeSettingEnd.setText(DateUtils.timeAddZero(hour) + ":" + DateUtils.timeAddZero(min));
            }
            LoggerUtils.d(DateUtils.timeAddZero(hour) + ":" + DateUtils.timeAddZero(min));
            // The picker is dismissed only after a value has been written to one of the fields.
            mPickerView.dismiss();
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setOutSideCancelable(false)
                .setDividerColor(UIUtils.getResources().getColor(R.color.text_light_color))
                .setTextColorCenter(UIUtils.getResources().getColor(R.color.common_black))
                .setTextColorOut(UIUtils.getResources().getColor(R.color.gray_3b3b3b))
                .setContentSize(21)
                .isCyclic(true)
                .setLineSpacingMultiplier(1.2f)
                .isDialog(false)
                .gravity(Gravity.CENTER)
                .setLayoutRes(R.layout.dialog_custom_picker_date, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvConfirm = (TextView) v.findViewById(R.id.tv_confirm);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvConfirm.setOnClickListener(c -> {
                            // Confirm calls returnData, which passes the selection to the callback
                            // given to the Builder; that callback decides whether to dismiss.
                            mPickerView.returnData();
                        });
                        tvCancel.setOnClickListener(c -> {
                            // Cancel closes the picker and leaves both fields unchanged.
                            mPickerView.dismiss();
                        });
                    }
                })
                .setDecorView(null)
                .build();
    }

    /**
     * 设置用户的工作状态
     *
     * @param startTime
     * @param endTime
     */
    public void setWorkingStatus(final int startTime, final int endTime) {
        NetWorkWrapper.updateWorkingTimeStatus(MainApplication.get().getToken(),
                MainApplication.get().getAccountId(),
                startTime,
                endTime,
                new HttpHandler<PostStatus>() {

                    @Override
                    public void onSuccess(ServerTip tip, PostStatus postStatus) {
                        LoggerUtils.d(postStatus);
                        // The cached status is replaced only when the server returns one, then
                        // saved back through setUser.
                        if (postStatus.getStatus() != null) {
                            MainApplication.get().getUser_2().setStatus(postStatus.getStatus());
                            MainApplication.get().setUser(MainApplication.get().getUser_2());

                        }

                        // The result carries the field texts exactly as shown, under the keys the
                        // page was opened with.
                        Intent intent = new Intent();
                        intent.putExtra("work", mTimeSettingStart.getText().toString());
                        intent.putExtra("getOfWork", mTimeSettingEnd.getText().toString());
                        setResult(Activity.RESULT_OK, intent);
                        dismissDialog();
                        finish();
                    }

                    @Override
                    public void onFailure(ServerTip tip) {
                        // On failure the page stays open with the chosen times, so the user can
                        // retry after the dialog closes.
                        ToastUtil.show(tip.message);
                        dismissDialog();
                    }
                });
    }
}
