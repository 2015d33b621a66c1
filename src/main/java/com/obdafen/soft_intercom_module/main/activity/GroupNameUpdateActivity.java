/*
 * Lets the user rename a group. The current name and the group id come from the launching intent
 * and prefill the edit box. A reactive text watcher shows or hides the clear icon and warns once
 * the text passes 20 characters. The confirm button rejects an unchanged or too-long name, then
 * sends updateGroupInfo with a null member id and the new name. On success it returns RESULT_OK
 * with the new name under the "groupName" extra; the watcher's subscription is disposed in
 * onDestroy.
 */
package com.obdafen.soft_intercom_module.main.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.soft_intercom_module.R;
import com.obdafen.soft_intercom_module.network.NetWorkWrapper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class GroupNameUpdateActivity extends BaseMultipleActivity implements View.OnClickListener {
    private InputMethodManager mInputMethodManager;
    private String mGroupName;
    private EditText mSoftGroupNameEdit;
    private ImageView mSoftGroupNameDelete;
    private Button mSoftGroupNameSure;
    /**
     * Subscription to the edit box's text changes; onDestroy disposes it so the watcher stops
     * touching views after the screen is gone.
     */
    private Disposable mSubscribe;
    private View mView;
    private int mGroupId;

    @Override
    protected void initTitle() {
        setTitle("修改群名称");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.soft_activity_group_name;
    }

    @Override
    protected void initView() {
        // The original name, which the unchanged-name checks compare against by calling equals on
        // it, so the caller is expected to supply this extra.
        mGroupName = getIntent().getStringExtra("groupName");
        mGroupId = getIntent().getIntExtra("groupId", -1);
        mSoftGroupNameEdit = (EditText) findViewById(R.id.soft_group_name_edit);
        mSoftGroupNameDelete = (ImageView) findViewById(R.id.soft_group_name_delete);
        mSoftGroupNameSure = (Button) findViewById(R.id.soft_group_name_sure);
        mSoftGroupNameSure.setOnClickListener(this);
        mSoftGroupNameDelete.setOnClickListener(this);
        mSoftGroupNameEdit.setText(mGroupName);
        // RxBinding's textChanges emits the current text as soon as it is subscribed, so the
        // prefilled name sets the clear icon's visibility straight away.
        mSubscribe = RxTextView.textChanges(mSoftGroupNameEdit).map(new Function<CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence charSequence) throws Exception {
                // The clear icon is visible only while there is text to clear.
                if (charSequence.length() == 0) {
                    mSoftGroupNameDelete.setVisibility(View.GONE);
                } else {
                    mSoftGroupNameDelete.setVisibility(View.VISIBLE);
                }
                // The map yields true only when the text is at most 20 characters and differs from
                // the original. A 21-character name yields false, and the warning toast repeats on
                // each further keystroke.
                if (charSequence.length() > 20) {
                    ToastUtil.show("名称过长,超过显示区域显示...");
                    return false;
                } else {
                    if (mGroupName.equals(charSequence.toString())) {
                        return false;
                    }
                    return true;
                }
            }
        }).subscribe(aBoolean -> {

        });
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.soft_group_name_sure) {
            // The unchanged check runs before the length check, so an original name over 20
            // characters gives "unchanged" rather than "too long".
            if (mGroupName.equals(mSoftGroupNameEdit.getText().toString())) {
                ToastUtil.show("名称未改变");
                return;
            }
            if (mSoftGroupNameEdit.getText().toString().length() > 20) {
                ToastUtil.show("名称过长,超过显示区域显示...");
                return;
            }
            showProgressDialog("更新中,请稍后");
            updateGroupInfo(mSoftGroupNameEdit.getText().toString());
        } else if (id == R.id.soft_group_name_delete) {
            // Clearing the text emits an empty value to the watcher, which hides the clear icon.
            mSoftGroupNameEdit.getText().clear();
        }
    }

    private void updateGroupInfo(String groupName){
        showProgressDialog("更新中,请稍后");
        // The member id is null and the name is set, so this request renames the group rather than
        // changing its manager.
        NetWorkWrapper.updateGroupInfo(MainApplication.get().getToken(), null, groupName,
                String.valueOf(mGroupId), new HttpHandler<BaseResult>() {
                    @Override
                    public void onSuccess(ServerTip tip, BaseResult data) {
                        dismissDialog();
                        // Reuses the launching intent as the result, overwriting its "groupName"
                        // extra with the text that was sent.
                        setResult(RESULT_OK, getIntent().putExtra("groupName",mSoftGroupNameEdit.getText().toString()));
                        LoggerUtils.d(mSoftGroupNameEdit.getText().toString());
                        finish();
                    }

                    @Override
                    public void onFailure(ServerTip serverTip) {
                        // On failure the screen stays open with the typed text, so the user can
                        // retry.
                        ToastUtil.show(serverTip.message);
                        dismissDialog();
                        super.onFailure(serverTip);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (!mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
        super.onDestroy();
    }
}
