/*
 * A base for pick lists. Subclasses give each entity's id and name, and rows show the names. The
 * row whose id matches the current entity's id is put in selected state. A tap puts the entity
 * under the subclass's key, plus the indexId from the intent that opened the screen, into the
 * result, sets RESULT_OK and finishes the activity.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * A list of entities to pick from, by name; the current one is marked. Picking one returns it to
 * the caller under the subclass's key, with the caller's "indexId" (the form row that asked).
 */
abstract class PickLstAdapter<T extends BaseEntity> extends BaseAdapter {
    private final Activity mActivity;
    /**
     * This is held as given and must not be null, because getCount calls size on it.
     */
    private final ArrayList<T> mEntities;
    /**
     * This may be null, and then no row is selected.
     */
    private final T mCurrent;
    private final String mKey;

    PickLstAdapter(PullToRefreshListView listView, Activity activity, ArrayList<T> entities, T current, String key) {
        mActivity = activity;
        mEntities = entities;
        mCurrent = current;
        mKey = key;
        listView.setAdapter(this);
    }

    protected abstract String idOf(T entity);

    protected abstract String nameOf(T entity);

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
        final T entity = mEntities.get(position);
        TextView name = convertView.findViewById(R.id.tv_popup_name);
        name.setText(nameOf(entity));
        // Matching is by id, not by object, so a different object with the same id still counts as
        // current. idOf must not return null for list entities.
        name.setSelected(mCurrent != null && idOf(entity).equals(idOf(mCurrent)));
        // The listener is set on every bind because recycled rows show a different entity each
        // time.
        convertView.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra(mKey, entity);
            // The indexId is passed back unchanged. It is null when the opening intent had none.
            data.putExtra("indexId", mActivity.getIntent().getStringExtra("indexId"));
            mActivity.setResult(Activity.RESULT_OK, data);
            // setResult comes before finish, so the caller receives the result.
            mActivity.finish();
        });
        return convertView;
    }
}
