/*
 * Lists the machine-room devices of the current project in tabs. initData shows the loading state
 * and asks the presenter for the project's machine list. On success the flat rows are grouped by
 * room and then by type, and one LowElectricRoomFragment per room is put into the ViewPager, with
 * the room names as tab titles. A null or empty answer shows the empty state, and a failure shows
 * the error state and a toast. The presenter is released in onDestroy.
 */
package com.obdafen.estate.mvp.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IMachinePresenter;
import com.obdafen.estate.mvp.presenter.impl.MachinePresenterImpl;
import com.obdafen.estate.mvp.ui.adapter.base.BaseFragmentPagerAdapter;
import com.obdafen.estate.mvp.ui.fragment.LowElectricRoomFragment;
import com.obdafen.estate.mvp.view.IMachineView;
import com.obdafen.estate.net.bean.vo.MTypeVo;
import com.obdafen.estate.net.bean.vo.MachineVo;
import com.obdafen.estate.net.bean.vo.MachineWarningVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 配电房：the project's machine room devices, one tab for each room (NavCode), each tab listing
 * the room's devices under their types.
 */
public class ElectricActivity extends BaseMultipleActivity implements IMachineView {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private IMachinePresenter mMachinePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electric;
    }

    @Override
    protected void initTitle() {
        mTopTvTitle.setText(getString(R.string.common_low_room));
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        // Loading is shown before the request, so the screen has a state until a callback replaces
        // it.
        mMultipleStateView.showLoading();
        mMachinePresenter = new MachinePresenterImpl(this);
        mMachinePresenter.getMachineList(MainApplication.get().getProjectCode());
    }

    @Override
    public void getMachineListSuccess(MachineVo data) {
        if (data == null || data.rows == null || data.rows.isEmpty()) {
            mMultipleStateView.showEmpty();
            return;
        }
        mMultipleStateView.showContent();
        // Rooms in the order they first appear; in each room its types, each with its devices.
        Map<Integer, String> rooms = new LinkedHashMap<>();
        // LinkedHashMap keeps first-appearance order, so the tabs and each room's types follow the
        // order of the rows.
        Map<Integer, Map<Integer, MTypeVo>> typesOfRoom = new LinkedHashMap<>();
        for (MachineVo.Rows row : data.rows) {
            // A later row of the same room overwrites its name but keeps the room's original
            // position.
            rooms.put(row.NavCode, row.NavName);
            Map<Integer, MTypeVo> types = typesOfRoom.get(row.NavCode);
            if (types == null) {
                types = new LinkedHashMap<>();
                typesOfRoom.put(row.NavCode, types);
            }
            // Rows (room 1, type 5, device a), (room 1, type 5, device b) and (room 2, type 5,
            // device c) give room 1 a type 5 holding a and b, and room 2 a separate type 5 holding
            // c, because types are keyed per room.
            MTypeVo type = types.get(row.TypeID);
            if (type == null) {
                type = new MTypeVo();
                type.id = row.TypeID;
                type.typeName = row.TypeName;
                type.parentId = row.NavCode;
                type.deviceVos = new ArrayList<>();
                types.put(row.TypeID, type);
            }
            // MDeviceVo is an inner class, so each device is created through, and bound to, its
            // own type.
            MTypeVo.MDeviceVo device = type.new MDeviceVo();
            device.id = row.DeviceID;
            device.deviceName = row.DeviceName;
            device.tParentId = row.TypeID;
            type.deviceVos.add(device);
        }
        // One list of types per room, in the same order as rooms.
        List<List<MTypeVo>> typeList = new ArrayList<>();
        for (Map<Integer, MTypeVo> types : typesOfRoom.values()) {
            typeList.add(new ArrayList<>(types.values()));
        }
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (Map.Entry<Integer, String> room : rooms.entrySet()) {
            // Every fragment receives the full typeList and all rows; the fragments differ only by
            // their room code.
            fragments.add(LowElectricRoomFragment.getInstance(room.getKey(), typeList, data.rows));
            titles.add(room.getValue());
        }
        mViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // The tabs are built from the pager, so the adapter must be set first.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void getMachineListFailed(String errorMessage) {
        mMultipleStateView.showError();
        ToastUtil.showSingleToast(errorMessage);
    }

    @Override
    public void getCurWarningSuccess(MachineWarningVo data) {
    }

    @Override
    public void getCurWarningFailed(String errorMessage) {
    }

    @Override
    public void getHisWarningSuccess(MachineWarningVo data) {
    }

    @Override
    public void getHisWarningFailed(String errorMessage) {
    }

    @Override
    protected void onDestroy() {
        // The presenter is null if onDestroy runs before initData.
        if (mMachinePresenter != null) {
            mMachinePresenter.onDestroy();
        }
        super.onDestroy();
    }
}
