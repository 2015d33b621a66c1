package com.dornemex.re.housekeeper.improve.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornemex.re.housekeeper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of pictures (file paths or urls). While fewer than picCount pictures are shown, a last
 * cell asks for another picture; with picCount -1 there is no such cell. A picture's delete mark
 * removes it unless isShowDelete is off.
 */
public class PictureGridAdapter extends RecyclerView.Adapter<PictureGridAdapter.ViewHolder> {
    private static final int TYPE_PICTURE = 0;
    private static final int TYPE_ADD = 1;

    private final Context mContext;
    private final ArrayList<String> mData = new ArrayList<>();
    private int mPicCount = 9;
    public boolean isShowDelete = true;
    private OnAddPictureListener mAddPictureListener;
    private OnItemClickListener mItemClickListener;

    public interface OnAddPictureListener {
        void onAddPicture();
    }

    public interface OnItemClickListener {
        void onItemClick(String path, int position);
    }

    public PictureGridAdapter(Context context) {
        mContext = context;
    }

    public void setPicCount(int picCount) {
        mPicCount = picCount;
        notifyDataSetChanged();
    }

    public void setAddPictureListener(OnAddPictureListener listener) {
        mAddPictureListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * The pictures now shown, in order.
     */
    public ArrayList<String> getData() {
        return mData;
    }

    /**
     * Shows this list of pictures in place of the ones shown before (a picker hands back the whole
     * selection). Null shows none.
     */
    public void addNewData(List<String> paths) {
        mData.clear();
        if (paths != null) {
            mData.addAll(paths);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds one picture after the ones shown.
     */
    public void addNewData(String path) {
        if (path != null) {
            mData.add(path);
            notifyDataSetChanged();
        }
    }

    private boolean showsAddCell() {
        return mPicCount >= 0 && mData.size() < mPicCount;
    }

    @Override
    public int getItemCount() {
        return mData.size() + (showsAddCell() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < mData.size() ? TYPE_PICTURE : TYPE_ADD;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.k_item_picture_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.mIvDelete.setVisibility(View.GONE);
            holder.mIvPhoto.setImageResource(R.drawable.k_ic_add_picture);
            holder.itemView.setOnClickListener(v -> {
                if (mAddPictureListener != null) {
                    mAddPictureListener.onAddPicture();
                }
            });
            return;
        }
        String path = mData.get(position);
        Glide.with(mContext).load(path).placeholder(R.drawable.k_ic_picture_loading).into(holder.mIvPhoto);
        holder.mIvDelete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        holder.mIvDelete.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos >= 0 && pos < mData.size()) {
                mData.remove(pos);
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mItemClickListener != null && pos >= 0 && pos < mData.size()) {
                mItemClickListener.onItemClick(mData.get(pos), pos);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mIvPhoto;
        final ImageView mIvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            mIvPhoto = itemView.findViewById(R.id.iv_photo);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
