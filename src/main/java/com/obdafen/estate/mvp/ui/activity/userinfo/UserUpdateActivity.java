/*
 * Shows the app's version name and offers entries for the update check, the user agreement and
 * privacy. initView finds the views and makes this activity their click listener. initData then
 * asks the server for update info for the "wyAndroid" client while the state view shows loading,
 * stores the result, and reveals the new-version marker when the server's newest version code is
 * above 37. onClick relies on that stored result: before it arrives, or when it lacks versionNo,
 * the check entry only reports that the app is up to date.
 */
package com.obdafen.estate.mvp.ui.activity.userinfo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.bean.vo.UpdateVo;
import com.obdafen.commonlib.common.InitManager;
import com.obdafen.commonlib.customview.AlertView.AppAlertDialog;
import com.obdafen.commonlib.http.NetWorkWrapper;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;

/**
 * 更新界面
 */
public class UserUpdateActivity extends BaseMultipleActivity implements View.OnClickListener {
    private TextView user_version_code;//当前版本名字信息
    private TextView user_update_new_text;//更新标题文本
    private ImageView user_update_new;//新版本提示图
    private LinearLayout user_check_update;//更新模块
    private LinearLayout user_update_protocol;//用户协议模块
    private LinearLayout user_update_privacy;//用户隐私模块
    /**
     * Stays null until checkUpdate succeeds; onClick treats null the same as having no update.
     */
    private UpdateVo updateVo;
    /**
     * Kept in a field so that the left-button lambda can dismiss the dialog it belongs to.
     */
    private AppAlertDialog mAppAlertDialog;

    @Override
    protected void initTitle() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_update_layout;
    }

    @Override
    protected void initView() {
        setTopWhiteBack();

        user_version_code = (TextView) findViewById(R.id.user_version_code);
        user_version_code.setText(InitManager.getCurrentVersionName());
        user_update_new_text = (TextView) findViewById(R.id.user_update_new_text);
        user_update_new = (ImageView) findViewById(R.id.user_update_new);

        user_update_protocol = (LinearLayout) findViewById(R.id.user_update_protocol);
        user_update_protocol.setOnClickListener(this);
        user_update_privacy = (LinearLayout) findViewById(R.id.user_update_privacy);
        user_update_privacy.setOnClickListener(this);
        user_check_update = (LinearLayout) findViewById(R.id.user_check_update);
        user_check_update.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The loading state lasts until one of the two callbacks replaces it with content or with
        // the error view.
        mMultipleStateView.showLoading();
        NetWorkWrapper.checkUpdate("wyAndroid",new HttpHandler<UpdateVo>(){

            @Override
            public void onSuccess(ServerTip t, UpdateVo data) {
                mMultipleStateView.showContent();
                updateVo = data;
                // 37 is the installed version code
                if (updateVo != null && updateVo.versionNo != null && 37 < updateVo.newstVersionCode){
                    user_update_new_text.setVisibility(View.VISIBLE);
                    user_update_new.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(ServerTip t) {
                // On failure updateVo keeps its earlier value, which is null on the first load, so
                // the check entry then reports the latest version.
                mMultipleStateView.showError();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_update_protocol:
                ToastUtil.show("用户协议");
                break;
            case R.id.user_update_privacy:
                // The privacy entry navigates by ARouter path with countFrom set to 5, while the
                // agreement entry above only shows a toast.
                ARouter.getInstance().build("/app/CountWarningAndMachineActivity").withInt("countFrom", 5)
                        .navigation();
                break;
            case R.id.user_check_update:
                if (updateVo != null && updateVo.versionNo != null){
                    // cancel is passed both to the dialog constructor and to setCancelable, so the
                    // two settings always agree.
                    boolean cancel = true;
                    // a forced update cannot be dismissed
                    if (37 <= updateVo.mustVersionCode){
                        // For example, a mustVersionCode of 40 makes the dialog non-cancelable,
                        // while 30 leaves it cancelable.
                        cancel = false;
                    }
                    // For example, a newest code of 38 builds the dialog, while 37 falls to the
                    // up-to-date toast even when mustVersionCode is 37 or more.
                    if (37 < updateVo.newstVersionCode){
                        mAppAlertDialog =  new AppAlertDialog(this,cancel,true,false)
                                .setMessage(updateVo.description)
                                .setLeftButton("下次再说", v1 -> {
                                    mAppAlertDialog.dismiss();
                                })
                                .setRightButton("去下载",v1 -> {
                                    // Hands updateVo.link to whatever app handles an ACTION_VIEW
                                    // intent for that URI.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateVo.link)));
                                }).setCancelable(cancel);
                    }else {
                        ToastUtil.show("已经是最新版本了");
                    }
                }else {
                    ToastUtil.show("已经是最新版本了");
                }
                break;
        }
    }
}
