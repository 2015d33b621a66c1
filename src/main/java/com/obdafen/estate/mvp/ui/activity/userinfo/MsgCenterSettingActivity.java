/*
 * Lets the user turn message-push categories on and off. loadData fetches the settings for the
 * current work code. It shows a row for each category key found in the raw JSON result and checks
 * each box from the parsed value. Only after that does isFirstLoad let checkbox changes through.
 * Each later toggle sends one update request with the stored id and a setting code. A failed
 * request flips the box back under isRestoreChange, so the revert does not send a second request.
 */
package com.obdafen.estate.mvp.ui.activity.userinfo;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.userinfo.MsgSettingVo;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgCenterSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.common_title_name_tv)
    TextView mTitleNameTv;
    //平台功能
    @BindView(R.id.msg_setting_platfrom)
    ConstraintLayout platfromView;
    //告警
    @BindView(R.id.msg_setting_warning)
    ConstraintLayout warningView;
    //门禁推送
    @BindView(R.id.msg_setting_entry)
    ConstraintLayout entryView;
    //设备异常告警
    @BindView(R.id.msg_setting_device)
    ConstraintLayout deviceView;
    //云眼平台
    @BindView(R.id.msg_cloud_eye)
    ConstraintLayout cloudEyeView;
    //物品放行单
    @BindView(R.id.msg_goods_pass)
    ConstraintLayout goodsPassView;
    //审批
    @BindView(R.id.msg_check_approval)
    ConstraintLayout checkApprovalView;


    //平台功能
    @BindView(R.id.platfrom_cb)
    CheckBox platfromBox;
    //告警
    @BindView(R.id.warning_cb)
    CheckBox warningBox;
    //门禁推送
    @BindView(R.id.entry_cb)
    CheckBox entryBox;
    //设备异常告警
    @BindView(R.id.device_cb)
    CheckBox deviceBox;
    //云眼平台
    @BindView(R.id.cloud_eye_cb)
    CheckBox cloudBox;
    //物品放行单
    @BindView(R.id.goods_pass_cb)
    CheckBox goodsPassBox;
    //审批推送
    @BindView(R.id.check_approval_cb)
    CheckBox checkApprovalBox;
    /**
     * Record id from the last successful load, sent with every update; it stays 0 until then,
     * while toggles are still ignored.
     */
    private int id;
    /**
     * Gate for onCheckedChanged: stays false until loadData has applied the server values, so
     * those programmatic setChecked calls are not sent back as updates.
     */
    private boolean isFirstLoad = false;
    /**
     * Set only while a failed update is being reverted, so the resulting checkbox change is
     * swallowed instead of sending a new request.
     */
    private boolean isRestoreChange = false;


    /**
     * The back icon in the common title bar just closes this screen.
     */
    @OnClick({R.id.common_title_back_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_title_back_iv:
                finish();
                break;
        }
    }

    /**
     * Nothing to prepare here; the settings request starts from initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mTitleNameTv.setText("消息推送设置");
        // A transparent button drawable hides the platform's default check mark on every box.
        platfromBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        warningBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        entryBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        deviceBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        cloudBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        goodsPassBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        checkApprovalBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadData();
        cloudBox.setOnCheckedChangeListener(this);
        platfromBox.setOnCheckedChangeListener(this);
        warningBox.setOnCheckedChangeListener(this);
        entryBox.setOnCheckedChangeListener(this);
        deviceBox.setOnCheckedChangeListener(this);
        goodsPassBox.setOnCheckedChangeListener(this);
        checkApprovalBox.setOnCheckedChangeListener(this);

    }


    /**
     * Shown rows come from key presence in the raw JSON text; checked states come from the parsed
     * MsgSettingVo flags. Rows are only ever made visible here, never hidden.
     */
    private void loadData() {
        String workCode = MainApplication.get().getWorkCode();
        LogUtils.e("aaa","workCode:" + workCode);
        NetWorkWrapper.getMsgSetting(workCode, new HttpHandler<MsgSettingVo>() {
            @Override
            public void onSuccess(ServerTip tip, MsgSettingVo vo) {
                // A response arriving after the activity is destroyed is ignored, so no views are
                // touched.
                if (isDestroyed()) return;
                // The cast assumes the handler always hands over a BaseResult, whose result field
                // carries the response JSON text.
                String result = ((BaseResult) tip).result;
                try {
                    JSONObject object = new JSONObject(result);
                    // Presence of the key, not its value, decides visibility: "warningMsg": false
                    // still shows the warning row, but with the box unchecked.
                    if (object.has("platformMsg")) {
                        platfromView.setVisibility(View.VISIBLE);
                    }
                    if (object.has("warningMsg")) {
                        warningView.setVisibility(View.VISIBLE);
                    }
                    if (object.has("entryMsg")) {
                        entryView.setVisibility(View.VISIBLE);
                    }
                    if (object.has("deviceMsg")) {
                        deviceView.setVisibility(View.VISIBLE);
                    }
                    if (object.has("ytMsg")) {
                        cloudEyeView.setVisibility(View.VISIBLE);
                    }
                    if (object.has("approveMsg")) {
                        checkApprovalView.setVisibility(View.VISIBLE);
                    }
                    if (object.has("releaseMsg")) {
                        goodsPassView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each box mirrors its vo flag exactly, so a box left checked from an earlier
                // state is cleared when its flag is false.
                if (vo.isPlatformMsg()){
                    platfromBox.setChecked(true);
                }else {
                    platfromBox.setChecked(false);
                }
                if (vo.isWarningMsg()){
                    warningBox.setChecked(true);
                }else {
                    warningBox.setChecked(false);
                }
                if (vo.isEntryMsg()){
                    entryBox.setChecked(true);
                }else {
                    entryBox.setChecked(false);
                }
                if (vo.isDeviceMsg()){
                    deviceBox.setChecked(true);
                }else {
                    deviceBox.setChecked(false);
                }
                if (vo.isYtMsg()){
                    cloudBox.setChecked(true);
                }else {
                    cloudBox.setChecked(false);
                }
                if (vo.isApproveMsg()){
                    checkApprovalBox.setChecked(true);
                }else {
                    checkApprovalBox.setChecked(false);
                }
                if (vo.isReleaseMsg()){
                    goodsPassBox.setChecked(true);
                }else {
                    goodsPassBox.setChecked(false);
                }
                // These two assignments must come after all setChecked calls; opening the gate
                // earlier would make the load itself send update requests.
                id = vo.getId();
                isFirstLoad = true;

            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_center_setting;
    }

    /**
     * Every box shares this listener, and the view id picks the setting code. Example: unchecking
     * the warning box after load calls updateSetting(WARNING_MSG, false).
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The non-short-circuit | evaluates both flags. Either case returns early and clears
        // isRestoreChange, so a swallowed revert consumes the flag.
        if (!isFirstLoad | isRestoreChange) {
            isRestoreChange = false;
            return;
        }
        switch (buttonView.getId()) {
            case R.id.platfrom_cb: { //平台功能
                updateSetting(MsgSettingVo.PLATFORM_MSG, isChecked);
                break;
            }
            case R.id.warning_cb: {//告警
                updateSetting(MsgSettingVo.WARNING_MSG, isChecked);
                break;
            }
            case R.id.entry_cb: {//门禁
                updateSetting(MsgSettingVo.ENTRY_MSG, isChecked);
                break;
            }
            case R.id.device_cb: {//设备异常
                updateSetting(MsgSettingVo.DEVICE_MSG, isChecked);
                break;
            }
            case R.id.cloud_eye_cb: {//云眼
                updateSetting(MsgSettingVo.CLOUD_EYE_MSG, isChecked);
                break;
            }
            // The goods-pass box maps to RELEASE_MSG, the same code restoreState uses to find it
            // again.
            case R.id.goods_pass_cb: {//物品放行单
                updateSetting(MsgSettingVo.RELEASE_MSG, isChecked);
                break;
            }
            case R.id.check_approval_cb: {//审批
                updateSetting(MsgSettingVo.APPROVE_MSG, isChecked);
                break;
            }
            default:
        }
    }

    /**
     * settingCode is the setting code (10–70) and isChecked is the requested new state.
     */
    private void updateSetting(int settingCode, boolean isChecked) {
        // The box has already changed on screen before this request, so the UI shows the new state
        // optimistically.
        NetWorkWrapper.updateMsgSetting(id, settingCode, isChecked, new HttpHandler<MsgSettingVo>() {


            @Override
            public void onSuccess(ServerTip tip, MsgSettingVo vo) {
                // On success the only feedback is a toast: the closed text when isChecked is
                // false, the opened text when it is true.
                if (!isChecked) {
                    ToastUtil.show(MsgCenterSettingActivity.this, "已关闭");
                } else {
                    ToastUtil.show(MsgCenterSettingActivity.this, "已打开");
                }
            }

            // Order matters: the flag is raised before the revert so the listener swallows it, and
            // lowered afterwards. If setChecked does not change the state, no listener call would
            // consume the flag. Example: a failed WARNING_MSG false request calls
            // restoreState(WARNING_MSG, true) and the box is checked again.
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                isRestoreChange = true;
                restoreState(settingCode, !isChecked);
                isRestoreChange = false;
            }
        });
    }

    /**
     * Refuses to act unless called during a failure revert. Each setting code maps back to its own
     * box, and an unknown code changes nothing.
     */
    private void restoreState(int settingCode, boolean isChecked) {
        if (!isRestoreChange) return;
        switch (settingCode) {
            case MsgSettingVo.PLATFORM_MSG: {
                platfromBox.setChecked(isChecked);
                break;
            }
            case MsgSettingVo.WARNING_MSG: {
                warningBox.setChecked(isChecked);
                break;
            }
            case MsgSettingVo.ENTRY_MSG: {
                entryBox.setChecked(isChecked);
                break;
            }
            case MsgSettingVo.DEVICE_MSG: {
                deviceBox.setChecked(isChecked);
                break;
            }
            case MsgSettingVo.CLOUD_EYE_MSG: {
                cloudBox.setChecked(isChecked);
                break;
            }
            case MsgSettingVo.APPROVE_MSG: {
                checkApprovalBox.setChecked(isChecked);
                break;
            }
            case MsgSettingVo.RELEASE_MSG: {
                goodsPassBox.setChecked(isChecked);
                break;
            }
            default:
        }
    }
}
