/*
 * Shows a list of image rows in a RecyclerView and loads each row's first image with Glide, using
 * a default placeholder. A mode field decides whether each item shows a selection mark, and
 * setEditMode changes the mode and redraws every item. Taps go to the listener set through
 * setOnItemClickListener, along with the whole list, so the caller reads or changes the tapped row
 * by its position.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obdafen.commonlib.utils.RequestOptionsUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.HKImgVo;

import java.util.List;

public class HKImgAdapter extends RecyclerView.Adapter<HKImgAdapter.ViewHolder> {

    /**
     * Mode 0 hides the selection marks; any other value passed to setEditMode shows them.
     */
    private static final int MODE_CHECK = 0;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private List<HKImgVo.Rows> mImgList;
    int mEditMode = MODE_CHECK;

    public HKImgAdapter(Context context, List<HKImgVo.Rows> rowsList) {
        this.context = context;
        mImgList = rowsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ac_item_img, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the row at the holder's current adapter position, not at the position argument.
        HKImgVo.Rows rows = mImgList.get(holder.getAdapterPosition());
        String firstImage = StringUtils.getFirstImage(rows.imageUrl);
        Glide.with(context).
                load(firstImage)
                .apply(RequestOptionsUtils.defaultRo(R.drawable.default_img))
                .into(holder.mHkImg);

        if (mEditMode == MODE_CHECK) {
            holder.mCheckBox.setVisibility(View.GONE);
        } else {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            // The selection state lives on the row object, so it survives view recycling and is
            // drawn again from isSelect on each bind.
            if (rows.isSelect) {
                holder.mCheckBox.setImageResource(R.drawable.radio_checked);
            } else {
                holder.mCheckBox.setImageResource(R.drawable.radio_normal);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used here without a null check, so setOnItemClickListener must
                // be called before any item can be tapped.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), mImgList);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setEditMode(int mode) {
        this.mEditMode = mode;
        // Redraws all items so that every mark follows the new mode.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mImgList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hk_img)
        ImageView mHkImg;
        @BindView(R.id.check_box)
        ImageView mCheckBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, List<HKImgVo.Rows> rowsList);
    }
}
