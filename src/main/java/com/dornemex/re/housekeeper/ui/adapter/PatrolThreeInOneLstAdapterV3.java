/*
 * Lists patrol routes, each row showing the route name and time and one sub-row per point. A
 * signed-in point has its sign-in time added and is put in selected state. The adapter attaches
 * itself to the list view when built, and its route list is held for the adapter's lifetime.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * The patrol routes of a day, each with its time window and points; a point signed in shows its
 * sign-in time.
 */
public class PatrolThreeInOneLstAdapterV3 extends BaseAdapter {
    private final Activity mActivity;
    /**
     * This list is never swapped. Callers change rows through getmEntities and then ask for a
     * redraw.
     */
    private final ArrayList<PatrolTaskLineEntity> mLines;

    public PatrolThreeInOneLstAdapterV3(PullToRefreshListView listView, Activity activity, ArrayList<PatrolTaskLineEntity> lines) {
        mActivity = activity;
        mLines = lines == null ? new ArrayList<>() : lines;
        listView.setAdapter(this);
    }

    public ArrayList<PatrolTaskLineEntity> getmEntities() {
        return mLines;
    }

    @Override
    public int getCount() {
        return mLines.size();
    }

    @Override
    public Object getItem(int position) {
        return mLines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every bind because points are added into lyt_content. Reusing
        // a row would stack the points of earlier routes.
        View view = mActivity.getLayoutInflater().inflate(R.layout.k_item_patrol_line, parent, false);
        PatrolTaskLineEntity line = mLines.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(line.name);
        ((TextView) view.findViewById(R.id.tv_time)).setText(line.time);
        LinearLayout points = view.findViewById(R.id.lyt_content);
        // dataList must not be null, since it is iterated directly.
        for (PatrolTaskEntity point : line.dataList) {
            View row = mActivity.getLayoutInflater().inflate(R.layout.k_item_popup_text, points, false);
            // Status "1" means signed in. For example, point "A" signed in at "08:30" shows "A
            // 08:30". Any other status shows the name alone.
            String signIn = "1".equals(point.status) ? "  " + point.signInTime : "";
            ((TextView) row.findViewById(R.id.tv_popup_name)).setText(point.pointName + signIn);
            // Selected state uses the same status test, so only signed-in points are selected.
            row.findViewById(R.id.tv_popup_name).setSelected("1".equals(point.status));
            points.addView(row);
        }
        return view;
    }
}
