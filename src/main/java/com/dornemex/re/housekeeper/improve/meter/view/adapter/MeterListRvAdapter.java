/*
 * Binds room meter readings into list rows and groups them by floor when the meter location type
 * is 1. getItemViewType marks the first row of each run of equal floors with STICKY_TYPE so a
 * sticky-header decoration can find group starts, and convert shows the floor title on exactly
 * those rows. In submit mode each row shows a checkbox and a tap toggles it. Otherwise a tap opens
 * one shared input dialog whose result goes to the registered update listener. Ticking a row
 * compares its new reading with the last one and asks whether the meter rolled over.
 */
package com.dornemex.re.housekeeper.improve.meter.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.meter.view.MeterInputDialog;
import com.dornemex.re.housekeeper.improve.meter.view.fragment.MeterListFragment;
import com.dornemex.re.housekeeper.improve.utils.DateUtils;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.widget.dialog.ConfirmDialog;

import java.util.Locale;

public class MeterListRvAdapter extends BaseQuickAdapter<RoomEntity, MeterListRvAdapter.ViewHolder> {

    /**
     * View type for rows that start a new floor group; MeterListFragment hands it to
     * StickyItemDecoration to locate header rows.
     */
    public static final int STICKY_TYPE = 4444;
    /**
     * Created on the first tap and reused afterwards; its finish listener reads mListener when it
     * fires, so a listener set later still receives results.
     */
    private MeterInputDialog mDialog;
    private MeterReadingUpdateListener mListener;
    /**
     * PAGE_NORMAL makes a tap open the input dialog; PAGE_SUBMIT shows checkboxes and makes a tap
     * toggle them.
     */
    private int pageType = MeterListFragment.PAGE_NORMAL;
    /**
     * 1 turns on floor grouping in convert; any other value hides floor titles and group dividers
     * and shows the bottom divider.
     */
    private int mMeterLocType;

    public void setPageType(int pageType) {
        this.pageType = pageType;
        // Every row is rebound because checkbox visibility depends on the mode.
        notifyDataSetChanged();
    }

    public MeterListRvAdapter(int meterLocType) {
        super(R.layout.k_item_meter_list);
        this.mMeterLocType = meterLocType;
        setOnItemClickListener((adapter, view, position) -> {
            if (pageType == MeterListFragment.PAGE_SUBMIT) {
                CheckBox cb = view.findViewById(R.id.cb_meter);
                // Toggling the checkbox fires the listener set in convert, so a tap in submit mode
                // also runs the reading check.
                cb.setChecked(!cb.isChecked());
            } else {
                if (mDialog == null) {
                    mDialog = new MeterInputDialog(mContext);
                    mDialog.setFinishListener(entity -> {
                        if (mListener != null) mListener.onUpdate(entity);
                    });
                }
                // The tapped row's entity is handed over on every tap, which lets one dialog
                // instance serve all rows.
                mDialog.setData((RoomEntity) adapter.getData().get(position));
                mDialog.show();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each row is compared with the previous row's floor, and the first row always starts a
        // group. For floors A, A, B, positions 0, 1, 2 give STICKY_TYPE, default, STICKY_TYPE. The
        // previous row's floor must be non-null because equals is called on it.
        if (position == 0) return STICKY_TYPE;
        RoomEntity before = getData().get(position - 1);
        RoomEntity current = getData().get(position);
        if (before.floor.equals(current.floor)) {
            return super.getItemViewType(position);
        } else {
            return STICKY_TYPE;
        }
    }

    @Override
    protected void convert(ViewHolder helper, RoomEntity item) {
        // Stamps the location type onto the entity as text (1 becomes "1") each time the row is
        // bound.
        item.meterLocType = mMeterLocType + "";
        // The old listener is removed before setChecked, so restoring a recycled row's state
        // neither writes into the previous item nor re-runs the reading check.
        helper.mCbMeter.setOnCheckedChangeListener(null);
        helper.mCbMeter.setChecked(item.bChecked);
        helper.mCbMeter.setVisibility(pageType == MeterListFragment.PAGE_SUBMIT ? View.VISIBLE : View.GONE);
        helper.mCbMeter.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.bChecked = isChecked;
            // Only checking a row validates it; unchecking just clears bChecked.
            if (isChecked) invalidateReading(item);
        });
        int position = helper.getAdapterPosition();
        // Uses the same previous-floor comparison as getItemViewType, so floor titles appear on
        // the same rows the sticky decoration treats as headers.
        if (mMeterLocType == 1) {
            if (position == 0) {
                helper.mTvFloorName.setVisibility(View.VISIBLE);
                helper.mTvFloorName.setText(item.floor);
                helper.mDivider.setVisibility(View.GONE);
            } else {
                RoomEntity before = getData().get(position - 1);
                if (before.floor.equals(item.floor)) {
                    helper.mTvFloorName.setVisibility(View.GONE);
                    helper.mDivider.setVisibility(View.VISIBLE);
                } else {
                    helper.mTvFloorName.setVisibility(View.VISIBLE);
                    helper.mTvFloorName.setText(item.floor);
                    helper.mDivider.setVisibility(View.GONE);
                }
            }
        } else {
            helper.mTvFloorName.setVisibility(View.GONE);
            helper.mDivider.setVisibility(View.GONE);
            helper.mDividerBottom.setVisibility(View.VISIBLE);
        }
        helper.mTvRoomName.setText(item.roomName);
        helper.mTvMeterName.setText(item.number);
        helper.mTvLastReading.setText(item.lastReading);
        // A null or unparsable reading is caught and left at 0, which shows as "0.00"; "12.5"
        // shows as "12.50".
        double dThisReading = 0;
        try {
            dThisReading = Double.parseDouble(item.thisReading);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zero or negative counts as not yet read and gets the unfinished colour.
        if (dThisReading > 0) helper.mTvThisReading.setTextColor(mContext.getResources().getColor(R.color.k_green));
        else helper.mTvThisReading.setTextColor(mContext.getResources().getColor(R.color.color_orange_unfinished));
        helper.mTvThisReading.setText(String.format(Locale.getDefault(), "%.2f", dThisReading));
        //上次抄表日期
        if (!TextUtils.isEmpty(item.beforeReadDate)) {
            helper.mTvLastReadDate.setText(String.format("上次抄表日期：%s", DateUtils.parseDateStr(item.beforeReadDate)));
            helper.mTvLastReadDate.setVisibility(View.VISIBLE);
        } else {
            helper.mTvLastReadDate.setVisibility(View.GONE);
        }
    }

    /**
     * 最本抄表数小于上次抄表数值时提示
     *
     * @param entity 表数据
     */
    private void invalidateReading(RoomEntity entity) {
        try {
            if (TextUtils.isEmpty(entity.thisReading)) {
                Toast.makeText(mContext, "请录入刻度", Toast.LENGTH_SHORT).show();
                return;
            }
            double lastReading = Double.parseDouble(entity.lastReading);
            double thisReading = Double.parseDouble(entity.thisReading);
            if (lastReading > thisReading) {
                ConfirmDialog dialog = new ConfirmDialog.Builder()
                        .setContent("是否为转表?")
                        .setConfirmListener(() -> entity.isBack = "1")
                        .build(mContext);
                // Any dismissal that has not produced "1" records "0", so closing the dialog
                // without confirming still gives a definite answer while an existing "1" is kept.
                dialog.setOnDismissListener(dialog1 -> {
                    if (!"1".equals(entity.isBack)) entity.isBack = "0";
                });
                dialog.show();
            } else {
                entity.isBack = "0";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setUpdateListener(MeterReadingUpdateListener listener) {
        this.mListener = listener;
    }

    public interface MeterReadingUpdateListener {
        void onUpdate(RoomEntity entity);
    }

    /**
     * Looks up each row view once per holder, so convert does not search the view tree on every
     * bind.
     */
    static class ViewHolder extends BaseViewHolder {
        CheckBox mCbMeter;
        TextView mTvFloorName;
        TextView mTvRoomName;
        TextView mTvMeterName;
        TextView mTvLastReading;
        TextView mTvThisReading;
        View mDivider;
        View mDividerBottom;
        TextView mTvLastReadDate;

        ViewHolder(View itemView) {
            super(itemView);
            mCbMeter = itemView.findViewById(R.id.cb_meter);
            mTvFloorName = itemView.findViewById(R.id.tv_floor_name);
            mTvRoomName = itemView.findViewById(R.id.tv_room_name);
            mTvMeterName = itemView.findViewById(R.id.tv_meter_name);
            mTvLastReading = itemView.findViewById(R.id.tv_last_reading);
            mTvThisReading = itemView.findViewById(R.id.tv_this_reading);
            mDivider = itemView.findViewById(R.id.divider);
            mDividerBottom = itemView.findViewById(R.id.divider_bottom);
            mTvLastReadDate = itemView.findViewById(R.id.tv_last_read_date);
        }
    }
}
