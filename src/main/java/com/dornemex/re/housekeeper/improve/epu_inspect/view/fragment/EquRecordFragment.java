/*
 * Base screen that shows one device's records of one kind, fetched from the server once.
 * Subclasses build their instance with args and name the kind in getRecordType. initBundleData
 * reads the device ID back, initView sets up the list and adapter, and initData sends the device
 * ID and kind to the server and fills the adapter. The adapter must exist before the reply
 * arrives, and the load service switches between the list, an empty screen and an error screen.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.epu_inspect.bean.EquRecordBean;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;

import java.util.List;

/**
 * A device's history of one kind ("inspection" or "maintenance") as the server has it.
 */
public abstract class EquRecordFragment extends BaseFragment {
    /**
     * Protected so that args and initBundleData, which every subclass relies on, write and read
     * the same key.
     */
    protected static final String KEY_EQU_ID = "equID";

    private RecyclerView mRvRecord;
    private BaseQuickAdapter<EquRecordBean, BaseViewHolder> mAdapter;
    /**
     * Null when no arguments were set; it is then sent to the server as it is.
     */
    private String mEquID;

    /**
     * Subclasses pass this to setArguments in their factory, so the device ID is kept with the
     * fragment's arguments across recreation.
     */
    protected static Bundle args(String equID) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_EQU_ID, equID);
        return bundle;
    }

    /** the kind of record the server is asked for */
    protected abstract String getRecordType();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.k_fragment_equ_record, container, false);
    }

    @Override
    public View getContainerView() {
        return mView.findViewById(R.id.rv_equ_record);
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void initBundleData() {
        if (getArguments() != null) {
            mEquID = getArguments().getString(KEY_EQU_ID);
        }
    }

    @Override
    protected void initView() {
        mRvRecord = mView.findViewById(R.id.rv_equ_record);
        mRvRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvRecord.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new BaseQuickAdapter<EquRecordBean, BaseViewHolder>(R.layout.k_item_equ_record) {
            @Override
            protected void convert(BaseViewHolder helper, EquRecordBean item) {
                helper.setText(R.id.tv_record_date, item.date);
                // The status is shown as the server sends it, with no mapping of codes.
                helper.setText(R.id.tv_record_status, item.status);
                helper.setText(R.id.tv_record_person, item.person);
                helper.setText(R.id.tv_record_desc, item.description);
            }
        };
        mAdapter.bindToRecyclerView(mRvRecord);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Runs once per initData call, with no reload on resume, so the list shows what the server
        // returned at that time.
        RetrofitManager.getService().getEquRecordList(mEquID, getRecordType())
                .compose(RxUtils.bindUntilDestroy(this))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<EquRecordBean>>() {
                    @Override
                    protected void onSuccess(List<EquRecordBean> records) {
                        // A null or empty reply shows the empty screen and leaves the adapter
                        // untouched.
                        if (ListUtils.isEmpty(records)) {
                            mLoadService.showCallback(EmptyCallback.class);
                        } else {
                            mAdapter.setNewData(records);
                            mLoadService.showSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // The base handling runs first, then the error screen replaces the list
                        // whatever the error code.
                        super.onFailure(errorCode, errorMsg);
                        mLoadService.showCallback(ErrorCallback.class);
                    }
                });
    }
}
