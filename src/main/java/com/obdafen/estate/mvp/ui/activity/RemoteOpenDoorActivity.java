/*
 * Lists the doors the current account can open remotely, lets the user pick one on a wheel picker,
 * and asks the server to open it. initData signs the user name, phone, project code and a seconds
 * timestamp with MD5 and asks the one-key presenter for the door list. getAllDoorsSuccess fills
 * doorVos and the wheel, onSelect stores the chosen door, and onClick signs and sends the open
 * request through the home presenter. The presenters answer through the view callbacks, which
 * record the outcome with saveOpenDoorInfo. A progress layout covers the wheel until the list
 * loads, fails, or no account is found.
 */
package com.obdafen.estate.mvp.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ethanhua.skeleton.ViewReplacer;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.http.NetWorkWrapper;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mview.PickerView;
import com.obdafen.estate.mvp.presenter.IHomePresenter;
import com.obdafen.estate.mvp.presenter.IOneKeyOpenPresenter;
import com.obdafen.estate.mvp.presenter.impl.HomePresenterImpl;
import com.obdafen.estate.mvp.presenter.impl.ble.OneKeyOpenDoorPresenterImpl;
import com.obdafen.estate.mvp.view.IHomeView;
import com.obdafen.estate.mvp.view.IOpenDoorView;
import com.obdafen.estate.net.bean.vo.DoorVo;
import com.obdafen.estate.net.bean.vo.home.PictureVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RemoteOpenDoorActivity extends BaseActivity implements IHomeView, IOpenDoorView, View.OnClickListener, PickerView.onSelectListener {
    private static final String TAG = "RemoteOpenDoorActivity";
    private ImageView title_info_iv;
    private TextView title_name_tv;
    private PickerView wheel_view;
    private TextView re_open_door_tv;

    /**
     * Doors shown in the wheel, rebuilt by getAllDoorsSuccess; onClick uses its first entry when
     * no door has been selected.
     */
    private List<DoorVo.Door> doorVos;

    //远程开门
    private IHomePresenter mIHomePresenter;
    private IOneKeyOpenPresenter mIOneKeyOpenPresenter;
    /**
     * Swaps the wheel for a progress layout while the door list loads; restore puts the wheel back
     * and is called from each end of loading and from onDestroy.
     */
    private ViewReplacer mViewReplacer;

    private User user;

    @Override
    protected void initView() {
        title_info_iv = findView(R.id.title_back_iv);
        title_info_iv.setOnClickListener(this);
        title_name_tv = findView(R.id.title_name_tv);
        title_name_tv.setText(getString(R.string.common_remote_open_door));
        wheel_view = findView(R.id.wheel_view);
        wheel_view.setOnSelectListener(this);
        re_open_door_tv = findView(R.id.re_open_door_tv);
        re_open_door_tv.setOnClickListener(this);

        // The progress layout is put in place here, before initData starts the request.
        mViewReplacer = new ViewReplacer(wheel_view);
        mViewReplacer.replace(R.layout.pb_layout_progress);
    }

    @Override
    protected void initData() {
        doorVos = new ArrayList<>();
        user = MainApplication.get().getUser_2();
        mIHomePresenter = new HomePresenterImpl(this);
        mIOneKeyOpenPresenter = new OneKeyOpenDoorPresenterImpl(this);
        // A request is made only when the whole user, wyUser, wyAccount chain exists; otherwise
        // the progress layout is removed and the wheel stays empty.
        boolean hasAccount = user != null && user.wyUser != null && user.wyUser.wyAccount != null;
        if (hasAccount) {
            final String projectCode = MainApplication.get().getProjectCode();
            // Time is in seconds and is both hashed into the signature and sent beside it, so one
            // value serves both; for example 12,345,678 ms gives 12345.
            final long time = System.currentTimeMillis() / 1000;
            // The MD5 is taken over this exact string, so field names, order and separators all
            // determine the signature.
            final String signInfo = "userName=" + user.wyUser.name + "&phone=" + user.wyUser.telephone + "&projectCode=" +
                    projectCode + "&time=" + time;
            String sign = StringUtils.getMD5(signInfo);
            mIOneKeyOpenPresenter.getAllDoorList(sign, String.valueOf(time),projectCode, user.wyUser.name, user.wyUser.telephone);
        } else {
            mViewReplacer.restore();
        }
    }

    /**
     * 保存开门记录
     */
    private void saveOpenDoorInfo(int doorId, String name, int openType) {
        // The record's project field comes from getWorkCode, while the open request itself uses
        // getProjectCode.
        String projectCode = MainApplication.get().getWorkCode();
        User user = MainApplication.get().getUser_2();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String openTime = simpleDateFormat.format(new Date());
        // Without a wyUser nothing is recorded and nothing is shown.
        if (user != null && user.wyUser != null) {
            // The "remote" tag marks the record's source; openType is 1 from remoteOpenDoorSuccess
            // and 0 from remoteOpenDoorFailed.
            NetWorkWrapper.openDoorRecord(NetWorkWrapper.getOpenDoorRecordBean("remote", projectCode, user.wyUser.name, String.valueOf(doorId), name, openType, openTime), new HttpHandler<BaseResult>() {
                @Override
                public void onSuccess(ServerTip tip, BaseResult response) {
                    Log.d("print", "onSuccess: 远程蓝牙开门记录保存成功");
                }

                @Override
                public void onFailure(ServerTip tip) {
                    Log.d("print", "onFailure: " + tip.errorCode);
                    ToastUtil.show(tip.message);
                    // After the toast the failure is also passed to HttpHandler's own onFailure.
                    super.onFailure(tip);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (title_info_iv == v) {
            finish();
        } else if (re_open_door_tv == v) {
            String projectCode = MainApplication.get().getProjectCode();
            // id is set by onSelect; if the wheel never reported a selection the first loaded door
            // is used instead, and with no doors the click does nothing.
            if (!StringUtils.isEmpty(id)) {
                long time = System.currentTimeMillis() / 1000;
                // The doorId, projectCode, type and time in this string are the same values passed
                // to remoteOpenDoor, with type sent as "5".
                String signInfo = "doorId="+id+"&projectCode="+projectCode + "&type=5&time=" + time;
                String encrypt = StringUtils.getMD5(signInfo);
                LogUtils.w(TAG,"signInfo="+signInfo);
                mIHomePresenter.remoteOpenDoor(projectCode, encrypt, String.valueOf(time), id, "5", "", doorName);
                // The dialog stays up until remoteOpenDoorSuccess or remoteOpenDoorFailed
                // dismisses it.
                showProgressDialog(getString(R.string.common_remote_open_door_wait));
            } else {
                if (doorVos != null && doorVos.size() > 0) {
                    DoorVo.Door door = doorVos.get(0);
                    long time = System.currentTimeMillis() / 1000;
                    String signInfo = "doorId="+door.id+"&projectCode="+projectCode + "&type=5&time=" + time;
                    String encrypt = StringUtils.getMD5(signInfo);
                    LogUtils.w(TAG,"signInfo="+signInfo);
                    mIHomePresenter.remoteOpenDoor(projectCode, encrypt, String.valueOf(time) , door.id, "5", "", door.name);
                    showProgressDialog(getString(R.string.common_remote_open_door_wait));
                }
            }
        }
    }

    /**
     * Last door reported by the wheel; null until onSelect runs with a door.
     */
    private String id;
    private String doorName;

    @Override
    public void onSelect(DoorVo.Door door) {
        if (door != null) {
            id = door.id;
            doorName = door.name;
            int status = door.status;
            // A status of 0 disables the open button; any other status enables it.
            if (status == 0) {
                re_open_door_tv.setEnabled(false);
            }else {
                re_open_door_tv.setEnabled(true);
            }
        }

    }

    @Override
    public void onGetBGPictureSuccess(PictureVo vo) {

    }

    @Override
    public void onGetBGPictureFailed(String error) {

    }

    @Override
    public void getAllDoorsSuccess(MatchDoorVo vo) {
        // The wheel is restored first, so it reappears even when vo is null and the list is left
        // unchanged.
        mViewReplacer.restore();
        if (vo != null){
            doorVos.clear();
            List<MatchDoorVo.Door> doorList = vo.getDoorList();
            for (MatchDoorVo.Door door: doorList){
                // Door types "31005" and "31006" are left out; each remaining type is parsed with
                // Integer.parseInt, so it must be numeric.
                if ("31005".equals(door.getDoorTyp())||"31006".equals(door.getDoorTyp())){
                    continue;
                }
                // Converts the server door into the DoorVo.Door the wheel works with, turning the
                // numeric id into a string.
                DoorVo.Door door1 = new DoorVo.Door();
                door1.doorTyp = Integer.parseInt(door.getDoorTyp());
                door1.id = String.valueOf(door.getId());
                door1.name = door.getName();
                door1.status = door.getStatus();
                doorVos.add(door1);
            }
            // When no door remains after filtering, the wheel is not given new data.
            if (doorVos != null && doorVos.size() > 0) {
                wheel_view.setData(doorVos);
                wheel_view.setSelected(0);
            }
        }
    }

    @Override
    public void getAllDoorsFailed(String error) {
        mViewReplacer.restore();
        ToastUtil.show(this, error);
    }

    @Override
    public void remoteOpenDoorSuccess(String doorId , String doorName) {
        // Logs an analytics event, shows success, records openType 1, then closes the screen.
        MobclickAgent.onEvent(this, "c_opendoor_remote");
        ToastUtil.showSingleToast(getString(R.string.common_open_door_success));
        // doorId is the string id sent with the request, parsed back to an int for the record.
        saveOpenDoorInfo(Integer.parseInt(doorId), doorName, 1);
        dismissDialog();
        finish();
    }

    @Override
    public void remoteOpenDoorFailed(String error , String doorId , String doorName) {
        // Failure records openType 0 and leaves the screen open so another door or attempt can be
        // chosen.
        dismissDialog();
        saveOpenDoorInfo(Integer.parseInt(doorId), doorName, 0);
        ToastUtil.showSingleToast(error);
    }


    @Override
    protected void onDestroy() {
        // Each presenter is released only if initData created it.
        mViewReplacer.restore();
        super.onDestroy();
        if (mIHomePresenter != null) {
            mIHomePresenter.onDestroy();
        }

        if (mIOneKeyOpenPresenter != null) {
            mIOneKeyOpenPresenter.onDestroy();
        }
        wheel_view = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remote_open_door;
    }
}
