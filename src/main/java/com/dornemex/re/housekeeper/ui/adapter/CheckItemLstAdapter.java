package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * The check items to pick from; the current one is marked. Picking one returns it to the caller
 * as "CheckItemEntity", with the caller's "indexId" (the form row that asked).
 */
public class CheckItemLstAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final ArrayList<CheckItemEntity> mEntities;
    private final CheckItemEntity mCurrent;

    public CheckItemLstAdapter(PullToRefreshListView listView, Activity activity, ArrayList<CheckItemEntity> entities,
                               CheckItemEntity current) {
        mActivity = activity;
        mEntities = entities;
        mCurrent = current;
        listView.setAdapter(this);
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.k_item_popup_text, parent, false);
        }
        final CheckItemEntity entity = mEntities.get(position);
        TextView name = convertView.findViewById(R.id.tv_popup_name);
        name.setText(entity.name);
        name.setSelected(mCurrent != null && entity.id.equals(mCurrent.id));
        convertView.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("CheckItemEntity", entity);
            data.putExtra("indexId", mActivity.getIntent().getStringExtra("indexId"));
            mActivity.setResult(Activity.RESULT_OK, data);
            mActivity.finish();
        });
        return convertView;
    }
}
