/*
 * Fills a grid with album pictures, loading each through Glide and setting each cell's toggle and
 * chosen mark from mSelected. A tap on the toggle is only reported to the OnItemClickListener,
 * with the toggle, position, new checked state and mark view. The adapter never changes mSelected
 * itself, so the listener has to update the selection and the mark.
 */
package com.dornemex.re.housekeeper.widget.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.ImageItem;

import java.util.ArrayList;

/**
 * The album grid: each picture with a toggle; the pictures already chosen show the chosen mark.
 */
public class AlbumGridViewAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, View chooseIcon);
    }

    private final Context mContext;
    private final ArrayList<ImageItem> mDataList;
    private final ArrayList<ImageItem> mSelected;
    private OnItemClickListener mListener;

    public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selected) {
        mContext = context;
        mDataList = dataList;
        // A null selection becomes an empty list, so isChosen can loop without a null check.
        mSelected = selected == null ? new ArrayList<>() : selected;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null data list shows an empty grid; getItem and getView still read mDataList directly
        // once the count is above zero.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Cells are recycled, so every piece of state below, including image, checked state, mark
        // and click listener, is set again for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.k_item_album_grid, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.iv_img);
        final ToggleButton toggle = convertView.findViewById(R.id.toggle_button);
        final View chooseIcon = convertView.findViewById(R.id.iv_choose);
        ImageItem item = mDataList.get(position);
        Glide.with(mContext).load(item.imagePath).into(image);
        boolean chosen = isChosen(item);
        toggle.setChecked(chosen);
        chooseIcon.setVisibility(chosen ? View.VISIBLE : View.GONE);
        // The listener is replaced on each bind so it reports the current position, not the one
        // the recycled cell held before. isChecked is read after the ToggleButton has already
        // flipped itself.
        toggle.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(toggle, position, toggle.isChecked(), chooseIcon);
            }
        });
        return convertView;
    }

    /**
     * An item counts as chosen if it is the same object as a selected one or has an equal non-null
     * imagePath. This lets a selection built from an earlier load of the album still match.
     */
    private boolean isChosen(ImageItem item) {
        for (ImageItem chosen : mSelected) {
            if (chosen == item || (chosen.imagePath != null && chosen.imagePath.equals(item.imagePath))) {
                return true;
            }
        }
        return false;
    }
}
