package com.dornemex.re.housekeeper.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Hands a ViewFlow its ready-made pages (the entry and show tabs of each task); the item of a
 * position is its page.
 */
public class SwitchCategoryAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<? extends View> mViews;

    public SwitchCategoryAdapter(Context context, List<? extends View> views) {
        mContext = context;
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public Object getItem(int position) {
        return mViews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mViews.get(position);
    }
}
