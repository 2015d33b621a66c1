/*
 * Shows a list of people in a RecyclerView, each row with a name and a check image that reflects
 * the person's isSelect flag, and flips that flag on tap. The adapter keeps the caller's list
 * itself, so a toggle changes the caller's PersonVo.Rows objects directly. On every tap the
 * registered listener is called first, with the row's position and the whole list, and only then
 * is the flag flipped. So the listener sees the state from before the tap, and
 * setOnItemClickListener must be called before any row can be tapped.
 */
package com.obdafen.estate.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.PersonVo;

import java.util.List;

public class SelectPersonAdapter extends RecyclerView.Adapter<SelectPersonAdapter.ViewHolder> {

    private List<PersonVo.Rows> mPersonList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public SelectPersonAdapter(Context context, List<PersonVo.Rows> personList) {
        this.context = context;
        mPersonList = personList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_person, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Reads the row through the holder's current adapter position, so the bound person matches
        // the holder's place in the list.
        final PersonVo.Rows per = mPersonList.get(holder.getAdapterPosition());
        holder.per_name_tv.setText(per.name);
        if (per.isSelect) {
            holder.mCheckBox.setImageResource(R.drawable.blue_bg_check);
        } else {
            holder.mCheckBox.setImageResource(R.drawable.gray_bg_uncheck);
        }
        // Each bind replaces the click listener left by the previous row, and the new one captures
        // this person, so a recycled holder toggles only the person it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before the toggle below, so the listener still sees the old isSelect; it
                // has to be set already, because it is used without a check.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(),mPersonList);
                // For example, a row showing gray becomes true and blue. Only the image is changed
                // in place, without notifying the adapter.
                if (per.isSelect) {
                    per.isSelect = false;
                    holder.mCheckBox.setImageResource(R.drawable.gray_bg_uncheck);
                } else {
                    per.isSelect = true;
                    holder.mCheckBox.setImageResource(R.drawable.blue_bg_check);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mPersonList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.per_name_tv)
        TextView per_name_tv;
        @BindView(R.id.per_selected_iv)
        ImageView mCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped position and the adapter's own list, not a copy.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, List<PersonVo.Rows> mPersonList);
    }

}
