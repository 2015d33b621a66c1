/*
 * Shows two checkboxes for the signed-in user's working and meeting status, fills them from the
 * cached user's status, and sends each change through UserStatusSettingPresenter. Results come
 * back through the IUserStatusSettingView callbacks. On success the checkbox state is written into
 * the cached user and saved; on failure the box is restored to the cached value. Each checkbox
 * subscription ignores its first emission by using a flag, and the failure handlers clear that
 * flag before reverting, so the revert itself is not sent. Tapping the work row opens
 * TimeSettingActivity with the current hours.
 */
package com.obdafen.estate.mvp.ui.activity.softintercom;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jakewharton.rxbinding3.widget.RxCompoundButton;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.impl.softintercom.UserStatusSettingPresenter;
import com.obdafen.estate.mvp.ui.activity.userinfo.TimeSettingActivity;

import io.reactivex.disposables.Disposable;

/**
 * 页面描述：UserStatusSettingActivity
 */
public class UserStatusSettingActivity extends BaseMultipleActivity implements View.OnClickListener, IUserStatusSettingView {
    private CheckBox mStatusWorkTimeCb;
    private CheckBox mStatusModuleCb;
    private UserStatusSettingPresenter userStatusSettingPresenter;
    /**
     * Both flags start false, become true after the first emission of their checkbox, and are
     * cleared again only just before a programmatic revert.
     */
    private boolean isFirstSetWorkCheckBox;
    private boolean isFirstSetModuleCheckBox;
    private ConstraintLayout mWorkSettingCl;
    private ConstraintLayout mMeetingSettingCl;
    private Disposable mWorkTimeSubscribe;
    private Disposable mModuleDisposable;

    @Override
    protected void initTitle() {
        setTitle("");
    }

    @Override
    protected void initView() {
        mStatusWorkTimeCb = (CheckBox) findViewById(R.id.status_cb);
        mStatusModuleCb = (CheckBox) findViewById(R.id.status_module_cb);
        mWorkSettingCl = (ConstraintLayout) findView(R.id.status_ll);
        mMeetingSettingCl = (ConstraintLayout) findView(R.id.meeting_ll);
        mWorkSettingCl.setOnClickListener(this);
        mMeetingSettingCl.setOnClickListener(this);

        initWorkDayText();
    }

    @Override
    protected void initData() {
        mMultipleStateView.showLoading();
        userStatusSettingPresenter = new UserStatusSettingPresenter(this);
        // A null status shows the error state with both boxes unchecked; otherwise the boxes
        // mirror the cached isWorking and isMetting values.
        User.Status status = MainApplication.get().getUser_2().status;
        if (status == null) {
            mStatusWorkTimeCb.setChecked(false);
            mStatusModuleCb.setChecked(false);
            mMultipleStateView.showError();
        } else {
            mMultipleStateView.showContent();
            mStatusWorkTimeCb.setChecked(status.isWorking);
            mStatusModuleCb.setChecked(status.isMetting);
        }
    }

    @Override
    protected void setListener() {
        // the first emission is the initial state, so it is skipped
        mWorkTimeSubscribe = RxCompoundButton.checkedChanges(mStatusWorkTimeCb)
                .subscribe(aBoolean -> {
                    // Switching working on also opens TimeSettingActivity with the cached start
                    // and end minutes formatted as text. This uses plain startActivity, unlike the
                    // row click, which uses request code 1.
                    if (aBoolean && isFirstSetWorkCheckBox) {
                        User.Status status = MainApplication.get().getUser_2().status;
                        Intent intent = new Intent(UserStatusSettingActivity.this, TimeSettingActivity.class);
                        intent.putExtra("work", DateUtils.minToHourMin(status.startTime));
                        intent.putExtra("getOfWork", DateUtils.minToHourMin(status.endTime));
                        startActivity(intent);
                    }
                    if (isFirstSetWorkCheckBox) {
                        // Every change after the first emission, on or off, is sent; the outcome
                        // arrives in setWorkingStatusSuccess or setWorkingStatusFail.
                        userStatusSettingPresenter.setWorkingStatus(aBoolean);
                    }
                    isFirstSetWorkCheckBox = true;
                });

        mModuleDisposable = RxCompoundButton.checkedChanges(mStatusModuleCb)
                .subscribe(aBoolean -> {
                    if (isFirstSetModuleCheckBox)
                        userStatusSettingPresenter.setMeetingStatus(aBoolean);
                    isFirstSetModuleCheckBox = true;
                });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both disposables are assigned in setListener, so that method must have run before the
        // activity is destroyed.
        if (!mWorkTimeSubscribe.isDisposed())
            mWorkTimeSubscribe.dispose();
        if (!mModuleDisposable.isDisposed())
            mModuleDisposable.dispose();
        userStatusSettingPresenter = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_status_setting_2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.status_ll:
                User.Status status = MainApplication.get().getUser_2().status;
                Intent intent = new Intent(UserStatusSettingActivity.this, TimeSettingActivity.class);
                // The keys "work" and "getOfWork" match the extras TimeChoseActivity reads, and
                // minToHourMin turns the cached minute counts into display text.
                intent.putExtra("work", DateUtils.minToHourMin(status.startTime));
                intent.putExtra("getOfWork", DateUtils.minToHourMin(status.endTime));
                startActivityForResult(intent, 1);
                break;
            case R.id.title_back_iv:
                finish();
                break;
        }


    }


    private void initWorkDayText() {
    }

    @Override
    public void updateMeetingModeSuccess() {
        // This stores the box's state at the time the callback runs, not the value that was sent,
        // then saves the user.
        MainApplication.get().getUser_2().status.isMetting = mStatusModuleCb.isChecked();
        MainApplication.get().setUser(MainApplication.get().getUser_2());
    }

    @Override
    public void updateMeetingModeFail(String failMsg) {
        boolean saved = MainApplication.get().getUser_2().status.isMetting;
        // The box is reverted only when it differs from the cache. For example, with the cache
        // false and the user checking the box: the request fails, the flag is cleared,
        // setChecked(false) emits false, and the subscriber skips it and sets the flag to true
        // again, so no second request goes out.
        if (mStatusModuleCb.isChecked() != saved) {
            isFirstSetModuleCheckBox = false;
            mStatusModuleCb.setChecked(saved);
        }
        Toast.makeText(this, failMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setWorkingStatusSuccess() {
        MainApplication.get().getUser_2().status.isWorking = mStatusWorkTimeCb.isChecked();
        MainApplication.get().setUser(MainApplication.get().getUser_2());
    }

    @Override
    public void setWorkingStatusFail(String msg) {
        boolean saved = MainApplication.get().getUser_2().status.isWorking;
        if (mStatusWorkTimeCb.isChecked() != saved) {
            // The same revert as for meetings. Because the flag is cleared first, the revert's
            // emission neither sends a request nor opens TimeSettingActivity.
            isFirstSetWorkCheckBox = false;
            mStatusWorkTimeCb.setChecked(saved);
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(int errorCode) {

    }
}
