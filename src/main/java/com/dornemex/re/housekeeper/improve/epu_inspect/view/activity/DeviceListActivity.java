/*
 * Lists the stored inspection devices of one equipment type and opens the detail screen for a
 * tapped device. The static show method puts the type ID and name into the Intent, and
 * initBundleData reads them back. initView uses the name as the title, and initData queries the
 * local database by the type ID. The query runs on an io thread and its result reaches the adapter
 * on the main thread, so the adapter built in initListener must exist before that result arrives.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectEquipmentDao;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DeviceListActivity extends BaseActivity {

    /**
     * Filled by DeviceListActivity_ViewBinding from the layout's rv_device_list view.
     */
    RecyclerView mRvDeviceList;

    // ------------------- 数据 ----------------------------
    private String mEquTypeName;
    /**
     * Key for the database query in initData; if the Intent lacked it, it stays null and is handed
     * to the DAO as it is.
     */
    private String mEquTypeID;

    /**
     * Holds the rows shown; its data list is also what item clicks index into.
     */
    private BaseQuickAdapter<InspectEquipmentEntity, BaseViewHolder> mAdapter;

    /**
     * @param equTypeID   设备类型ID
     * @param equTypeName 设备类型名称
     */
    public static void show(Context context, String equTypeID, String equTypeName) {
        Intent toDeviceList = new Intent(context, DeviceListActivity.class);
        // These extra keys must match the ones read in initBundleData, or the screen gets null ID
        // and title.
        toDeviceList.putExtra("equTypeID", equTypeID);
        toDeviceList.putExtra("equTypeName", equTypeName);
        context.startActivity(toDeviceList);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void initBundleData() {
        if (getIntent() != null) {
            mEquTypeID = getIntent().getStringExtra("equTypeID");
            mEquTypeName = getIntent().getStringExtra("equTypeName");
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        // The title comes from the type name carried in the Intent.
        setTitle(mEquTypeName);
    }

    @Override
    protected void initListener() {
        mRvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        mRvDeviceList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // Each row shows the device name, install address and device number of one
        // InspectEquipmentEntity.
        mAdapter = new BaseQuickAdapter<InspectEquipmentEntity, BaseViewHolder>(R.layout.item_inspect_device) {

            @Override
            protected void convert(BaseViewHolder helper, InspectEquipmentEntity item) {
                helper.setText(R.id.tv_device_name, item.equName);
                helper.setText(R.id.tv_device_location, item.installAddress);
                helper.setText(R.id.tv_device_id, item.equNumber);
            }
        };
        mAdapter.bindToRecyclerView(mRvDeviceList);
        // The click position indexes the adapter's current data, so the entity passed on is the
        // one in the tapped row.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                InspectDetailActivity.show(DeviceListActivity.this, mAdapter.getData().get(position)));
    }

    @Override
    protected void initData() {

        // Emits exactly one list, the DAO result for mEquTypeID, and then completes.
        Observable.create((ObservableOnSubscribe<List<InspectEquipmentEntity>>) emitter -> {
            emitter.onNext(new InspectEquipmentDao().queryAllByEquTypeID(mEquTypeID));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<InspectEquipmentEntity>>() {
                    @Override
                    public void onNext(List<InspectEquipmentEntity> value) {
                        // Replaces the whole list rather than appending to it, so a repeated load
                        // does not duplicate rows.
                        mAdapter.setNewData(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed query is only logged, and the list keeps whatever data it had.
                        LogUtils.e("设备列表", e);
                    }
                });
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }
}
