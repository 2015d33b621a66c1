/*
 * Binds each check parameter of an inspection to a row showing its content, its standard and a
 * result line. The result line joins a normal or abnormal word, chosen from status, with the
 * score.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InsCheckParamsEntity;

import java.util.List;

/**
 * The check parameters of an inspection task: what to check, its standard, and the result
 * entered (normal / abnormal) with the score.
 */
public class CheckParamsAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * This is held as given. It must not be null, because getCount calls size on it.
     */
    private final List<InsCheckParamsEntity> mParams;

    public CheckParamsAdapter(Context context, List<InsCheckParamsEntity> params) {
        mContext = context;
        mParams = params;
    }

    @Override
    public int getCount() {
        return mParams.size();
    }

    @Override
    public Object getItem(int position) {
        return mParams.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.k_item_check_params, parent, false);
        }
        InsCheckParamsEntity param = mParams.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(param.content);
        ((TextView) convertView.findViewById(R.id.tv_requirements)).setText(param.checkStand);
        // Status "1" gives the normal text and "0" the abnormal text. Any other value, including
        // null, gives an empty string.
        String result;
        if ("1".equals(param.status)) {
            result = mContext.getString(R.string.results_entry_normal);
        } else if ("0".equals(param.status)) {
            result = mContext.getString(R.string.results_entry_abnormal);
        } else {
            result = "";
        }
        // A non-empty score is added after a space. For example, status "0" with score "8" shows
        // the abnormal text then " 8". An unknown status with score "8" shows " 8", with a leading
        // space.
        if (param.score != null && !param.score.isEmpty()) {
            result += " " + param.score;
        }
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(result);
        return convertView;
    }
}
