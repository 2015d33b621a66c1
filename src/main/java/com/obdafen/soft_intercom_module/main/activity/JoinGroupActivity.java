/*
 * Lets the user type a group number and hands it back to the screen that opened it, reached
 * through the "/softIntercom/joinGroup" route. The confirm button returns the number as an Integer
 * under "send_intent_key01" with RESULT_OK; the back, cancel and scan controls close the screen
 * without setting a result. Of the ISoftGroupView callbacks, only the join ones act.
 */
package com.obdafen.soft_intercom_module.main.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.soft_intercom_module.R;
import com.obdafen.soft_intercom_module.main.mvp.ISoftGroupView;

@Route(path = "/softIntercom/joinGroup")
public class JoinGroupActivity extends BaseActivity implements View.OnClickListener, ISoftGroupView {

    private ImageView mTitleBackIv;
    private TextView mTitleNameTv;
    private EditText mEditText;
    private TextView mQRTv;
    private TextView mEdtCancel;
    private TextView mEdtSure;
    private TextView scanText;

    @Override
    protected int getLayoutId() {
        return R.layout.soft_activity_join_group;
    }

    @Override
    public void initView() {
        mTitleBackIv = findViewById(R.id.title_back_iv);
        mTitleBackIv.setOnClickListener(this);
        mTitleNameTv = findViewById(R.id.title_name_tv);
        mEditText = findViewById(R.id.edit_text);
        mQRTv = findViewById(R.id.scan_qr_tv);
        mEdtCancel = findViewById(R.id.edt_cancel);
        mEdtCancel.setOnClickListener(this);
        mEdtSure = findViewById(R.id.edt_sure);
        mEdtSure. setOnClickListener(this);
        mQRTv.setOnClickListener(this);
        mTitleNameTv.setText(R.string.soft_join_soft_talk);


        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is disabled when the text is empty and enabled once it is
                // longer than five characters, while lengths 1 to 5 keep the previous state. For
                // example, it turns on at the sixth digit of "123456" and stays on while deleting
                // back to "12", until the field is empty.
                if (StringUtils.isEmpty(s.toString())){
                    mEdtSure.setEnabled(false);
                }else if (s.length()>5){
                    mEdtSure.setEnabled(true);
                }
            }
        });
    }
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back_iv) {
            finish();
        } else if (id == R.id.edt_cancel) {
            finish();
        } else if (id == R.id.edt_sure) {

            Intent intent = new Intent();
            // The text is parsed with Integer.valueOf, so it must be a decimal number within int
            // range to be handed back.
            intent.putExtra("send_intent_key01",Integer.valueOf(mEditText.getText().toString()));
            setResult(RESULT_OK,intent);
            finish();

        } else if (id == R.id.scan_qr_tv) {
            // No setResult is called here, so the caller receives RESULT_CANCELED, the same as for
            // back or cancel.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void addGroupMemberSuccess() {

    }

    @Override
    public void addGroupMemberFail(String failMsg) {

    }

    @Override
    public void getGroupListSuccess() {

    }

    @Override
    public void getGroupListFail() {

    }

    @Override
    public void renameGroupSuccess() {

    }

    @Override
    public void renameGroupFailed(String failMsg) {

    }

    @Override
    public void joinGroupSuccess() {
        // On a successful join, the progress dialog is dismissed and the screen closes; on
        // failure, it stays open and shows the server's message instead.
        dismissDialog();
        finish();
    }

    @Override
    public void joinGroupFail(String failMsg) {
        ToastUtil.show(failMsg);
        dismissDialog();
    }

    @Override
    public void transferAuthoritySuccess() {

    }

    @Override
    public void transferAuthorityFail(String failMsg) {

    }
}
