/*
 * A popup listing fault types in a divided vertical RecyclerView, one name per row. The list stays
 * empty until setData supplies entries. Tapping a row passes that entry to the optional listener
 * and dismisses the popup.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class FaultTypePopup extends BasePopupWindow {

    /**
     * A field initializer, so by Java's order it runs after super(context) returns and before the
     * constructor body that configures this view.
     */
    private final RecyclerView mRvFaultType = findViewById(R.id.rv_fault_type);

    private List<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> mData;
    private final BaseQuickAdapter<InspectionEquipmentTypeListEntity.EquHitchTypeEntity, BaseViewHolder> mAdapter;

    private OnFaultTypeSelectedListener mListener;

    public FaultTypePopup(Context context) {
        super(context);

        mRvFaultType.setLayoutManager(new LinearLayoutManager(context));
        mRvFaultType.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        // No initial list is passed here, so the adapter shows no rows until setData is called.
        mAdapter = new BaseQuickAdapter<InspectionEquipmentTypeListEntity.EquHitchTypeEntity, BaseViewHolder>(R.layout.k_item_fault_type) {
            @Override
            protected void convert(BaseViewHolder helper, InspectionEquipmentTypeListEntity.EquHitchTypeEntity item) {
                helper.setText(R.id.tv_fault_name, item.name);
            }
        };
        mAdapter.bindToRecyclerView(mRvFaultType);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes the adapter's current data, so the entry comes from the latest
            // setData list.
            InspectionEquipmentTypeListEntity.EquHitchTypeEntity entity = mAdapter.getData().get(position);
            if (mListener != null) mListener.onSelected(entity);
            dismiss();
        });

    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_fault_type);
    }

    public void setOnFaultTypeSelectedListener(OnFaultTypeSelectedListener listener) {
        mListener = listener;
    }

    /**
     * 设置数据源
     *
     * @param data
     */
    public void setData(List<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> data) {
        // Replaces the whole list rather than appending to it; the adapter redraws from the new
        // list.
        this.mData = data;
        if (mAdapter != null) mAdapter.setNewData(data);
    }

    public interface OnFaultTypeSelectedListener {
        void onSelected(InspectionEquipmentTypeListEntity.EquHitchTypeEntity entity);
    }
}
