/*
 * Fills one legend row from a PieListData: a round dot in the item's colour, the name, the count
 * and the count's share of the total as a percentage.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.PieListData;

import java.util.Locale;

/**
 * The pie chart's legend: each status with its colour, its count and its share of the total.
 */
public class PieDateDecAdapter extends BaseQuickAdapter<PieListData, BaseViewHolder> {

    public PieDateDecAdapter() {
        super(R.layout.item_pie_data_dec);
    }

    @Override
    protected void convert(BaseViewHolder helper, PieListData item) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        // Color.parseColor throws IllegalArgumentException for a null or unparsable string, so the
        // colour must be a form it accepts, such as #RRGGBB.
        dot.setColor(Color.parseColor(item.getColor()));
        helper.getView(R.id.icon).setBackground(dot);
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.tv_nums, String.valueOf(item.getSingleCount()));
        // A zero total gives 0 instead of dividing by zero; 3 of 8 gives 37.5.
        float percent = item.getCount() == 0 ? 0 : item.getSingleCount() * 100f / item.getCount();
        // %% prints a literal percent sign, so 37.5 shows as "37.5%", and the fixed Locale keeps
        // the dot as the decimal separator.
        helper.setText(R.id.tv_content, String.format(Locale.CHINA, "%.1f%%", percent));
    }
}
