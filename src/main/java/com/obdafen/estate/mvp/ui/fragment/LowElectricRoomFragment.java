/*
 * Shows the devices of one navigation section as titled grids, one grid per device type.
 * getInstance stores the nav code and type lists on a new instance, and initView only finds the
 * container. initData then adds a title and a three-column grid, backed by an ElectricAdapter, for
 * each matching type. Tapping a device opens MachineInfoActivity with its id and name.
 */
package com.obdafen.estate.mvp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obdafen.commonlib.base.BaseFragment;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.activity.MachineInfoActivity;
import com.obdafen.estate.mvp.ui.adapter.ElectricAdapter;
import com.obdafen.estate.net.bean.vo.MTypeVo;
import com.obdafen.estate.net.bean.vo.MachineVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LowElectricRoomFragment extends BaseFragment {

    private RecyclerView low_electric_rv;
    private ElectricAdapter electricAdapter;
    private List<MachineVo.Rows> machineData;
    private List<List<MTypeVo>> typeList;
    private Integer curNavCode;

    private LinearLayout par_lay;

    /**
     * Sets the arguments directly on fields, which initData reads; typeList may be null.
     */
    public static LowElectricRoomFragment getInstance(Integer navCode, List<List<MTypeVo>> typeList, List<MachineVo.Rows> rows) {
        LowElectricRoomFragment lowElectricRoomFragment = new LowElectricRoomFragment();
        lowElectricRoomFragment.machineData = rows;
        lowElectricRoomFragment.typeList = typeList;
        lowElectricRoomFragment.curNavCode = navCode;
        return lowElectricRoomFragment;
    }

    @Override
    public void initView(View contentView) {
        par_lay = findView(contentView, R.id.par_lay);

    }


    @Override
    public void initData() {
        // A null or empty typeList adds nothing to the container.
        if (
                typeList != null && typeList.size() > 0
        ) {
            List<String> arrType = new ArrayList<>();
            for (int i = 0; i < typeList.size(); i++) {
                List<MTypeVo> deviceTypeList = typeList.get(i);
                for (int k = 0; k < deviceTypeList.size(); k++) {
                    MTypeVo mTypeVo = deviceTypeList.get(k);
                    List<MTypeVo.MDeviceVo> mDeviceVoList = mTypeVo.deviceVos;
                    // A type is added only if its parentId matches the nav code and its name has
                    // not been added yet. For example, matching types named Pump, Fan, Pump
                    // produce two sections, and the second Pump's devices are not shown.
                    if (curNavCode == mTypeVo.parentId && Collections.frequency(arrType, mTypeVo.typeName) < 1) {
                        arrType.add(mTypeVo.typeName);
                        TextView title = new TextView(getActivity());
                        title.setTextColor(getResources().getColor(R.color.green_01f0ff));
                        title.setText(mTypeVo.typeName);
                        par_lay.addView(title);

                        // This local variable hides the field, and each section gets its own
                        // RecyclerView.
                        RecyclerView low_electric_rv = new RecyclerView(getActivity());
                        low_electric_rv.addOnItemTouchListener(new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                MTypeVo.MDeviceVo deviceVo = (MTypeVo.MDeviceVo) adapter.getData().get(position);
                                startActivity(MachineInfoActivity.class, deviceVo.id, deviceVo.deviceName);
                            }
                        });
                        setRvStyle(low_electric_rv);
                        // The field is overwritten on each pass, so afterwards it holds the
                        // adapter of the last section.
                        electricAdapter = new ElectricAdapter(mDeviceVoList);
                        low_electric_rv.setAdapter(electricAdapter);
                        par_lay.addView(low_electric_rv);


                        // The parameters are read after addView, which gives the view default
                        // parameters. The copy then fixes the height at 200 px with a 20 px top
                        // margin.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(low_electric_rv.getLayoutParams());
                        params.height = 200;
                        params.setMargins(0, 20, 0, 0);
                        low_electric_rv.setLayoutParams(params);
                    }

                }


            }

        }
    }


    /**
     * Puts the device id and name into the extras deviceId and deviceName for the target activity.
     */
    private void startActivity(Class cls, Integer deviceId, String deviceName) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceName", deviceName);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_low_electric_room;
    }

    /**
     * Uses three columns and a fixed size, turns overscroll off, and caches nine item views, which
     * is three full rows.
     */
    public void setRvStyle(RecyclerView rv) {
        rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv.setHasFixedSize(true);
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rv.setItemViewCacheSize(9);
    }


}
