/*
 * A plain RecyclerView adapter over pie-chart items that inflates item_patrol_data rows through
 * data binding and hands each item to its ViewHolder. It is annotated @Deprecated;
 * PatrolDataRVAdapter fills the same layout through BaseQuickAdapter.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart.XPieView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PatrolRvAdapter extends RecyclerView.Adapter<PatrolRvAdapter.ViewHolder> {
    /**
     * Package-visible and replaced outright by setData. setData does not notify the RecyclerView,
     * so callers must trigger a refresh themselves after swapping the list.
     */
    List<XPieView.XPieItem> data = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToParent is false because RecyclerView attaches the row view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_patrol_data, parent, false);
        ViewHolder vh = new ViewHolder(binding);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView only passes positions from 0 to getItemCount() minus 1, so the lookup stays
        // in range while the list is not swapped mid-layout.
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<XPieView.XPieItem> getData() {
        return data;
    }

    public void setData(List<XPieView.XPieItem> data) {
        this.data = data;
    }

    /**
     * Keeps the binding next to its root view so callers can reach the bound layout through
     * getBinding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding mBinding;

        public ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }

        public ViewDataBinding getBinding() {
            return mBinding;
        }

        public void bindData(XPieView.XPieItem data) {

        }
    }
}
