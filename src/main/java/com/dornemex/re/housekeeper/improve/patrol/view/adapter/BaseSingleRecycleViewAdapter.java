/*
 * Base RecyclerView adapter for lists where every row uses one layout: a subclass supplies
 * getLayoutId and bindData, and this class owns the data list, the item count, inflation and a
 * view holder that caches child views. Each row is inflated from getLayoutId, and onBindViewHolder
 * then passes the holder and position to bindData. setList and setType replace state and redraw
 * every row. refresh, addData and removeData edit the current list in place, so they need setList
 * to have supplied a non-null list first.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.housekeeper.improve.patrol.calllback.AdapterClickListener;

import java.util.List;

/**
 *  [非分组布局适配器基类]
 */
public abstract class BaseSingleRecycleViewAdapter<T> extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, so refresh, addData and removeData change the same list
     * object the caller passed to setList.
     */
    public List<T> list;

    protected int type = 0;

    public AdapterClickListener<T> mAdapterClickListener;

    public int getType() {
        return type;
    }

    public void setmAdapterClickListener(AdapterClickListener mAdapterClickListener) {
        this.mAdapterClickListener = mAdapterClickListener;
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }


    public void setList(List<T> datas) {
        this.list = datas;
        notifyDataSetChanged();
    }

    protected String getText(Context context, int id) {
        return context.getResources().getString(id);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setList is called.
        return list == null ? 0 : list.size();
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder below returns a BaseViewHolder for every view
        // type.
        bindData((BaseViewHolder) holder, position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the subclass's single layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new BaseViewHolder(itemView);
    }


    public void refresh(List<T> datas) {
        // Refills the list in place without a notify call, so rows already on screen change only
        // after the next notify or rebind.
        list.clear();
        list.addAll(datas);
    }

    public void addData(List<T> data) {
        list.addAll(data);
    }

    public void removeData(List<T> data) {
        list.removeAll(data);
        notifyDataSetChanged();
    }

    public abstract int getLayoutId();

    protected abstract void bindData(BaseViewHolder holder, final int position);

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        private SparseArray<View> mViewMap;

        public BaseViewHolder(View itemView) {
            super(itemView);
            mViewMap = new SparseArray<>();
        }

        public View getView(int id) {
            View view = mViewMap.get(id);
            // Each id is looked up once and then served from the cache. An id that is not found is
            // stored as null, and since a null entry reads as absent, it is searched again on the
            // next call.
            if (view == null) {
                view = itemView.findViewById(id);
                mViewMap.put(id, view);
            }
            return view;
        }

        public void setText(int id, String text) {
            TextView textView = (TextView) getView(id);
            // Null or empty text is shown as an empty string, which also clears text left over
            // from a recycled row.
            textView.setText(TextUtils.isEmpty(text) ? "" : text);
        }

        public void addClickListener(int id, View.OnClickListener mAdapterClickListener, int position) {
            View view = getView(id);
            // The position goes into the view's tag so the shared click handler can read back
            // which row was tapped.
            view.setTag(position);
            view.setOnClickListener(mAdapterClickListener);
        }
    }
}
