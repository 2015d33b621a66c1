/*
 * ListView adapter over a list of HKVo projects: it shows each name with a check mark when
 * isChecked is set and forwards row taps to a ProItemClickListener. getView reuses rows through a
 * ViewHolder kept in the view's tag. getItem returns the project name rather than the HKVo.
 */
package com.obdafen.estate.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.activity.hikvision.HKVo;

import java.util.List;

/**
 * 选择项目适配器
 */

public class HKProjectListAdapter extends BaseAdapter {

    private Context context;
    private List<HKVo> hkList;
    private LayoutInflater inflater;
    private ProItemClickListener listener;
    private int count =0;
    public HKProjectListAdapter(Context context, List<HKVo> hkList) {
        this.hkList =hkList;
        this.context =context;
        this.inflater =LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return hkList.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the empty string when the list is null.
        return hkList!=null ? hkList.get(position).name :"";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is none to reuse; a reused row carries its holder
        // in the tag.
        if(convertView==null){
            holder =new ViewHolder();
            convertView =inflater.inflate(R.layout.item_hk_project,null);
            holder.name =convertView.findViewById(R.id.project_tv);
            holder.pro_select_iv =convertView.findViewById(R.id.pro_select_iv);
            convertView.setTag(holder);
        }else{
            holder =(ViewHolder)convertView.getTag();
        }
        holder.name.setText(hkList.get(position).name);

        if(hkList.get(position).isChecked){
            holder.pro_select_iv.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the mark's space, so names stay aligned whether a row is checked or
            // not.
            holder.pro_select_iv.setVisibility(View.INVISIBLE);
        }

        // Set again on each call so that a reused row reports its new position; the listener must
        // be set before any row is tapped.
        convertView.setOnClickListener(view -> listener.onProClick(position, hkList.get(position)));

        return convertView;
    }


    /**
     * 布局对象
     */
    class ViewHolder{
        public TextView name;
        public ImageView pro_select_iv;
    }

    public void setOnProItemClickListener(ProItemClickListener listener) {
        this.listener = listener;
    }

    public interface ProItemClickListener{
        void onProClick(int position,HKVo vo);
    }
}
