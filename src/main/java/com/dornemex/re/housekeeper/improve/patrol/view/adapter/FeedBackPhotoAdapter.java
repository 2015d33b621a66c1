/*
 * Binds a list of photo addresses to rows, with each row loading its image into iv_feedback_photo
 * through Glide.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dornemex.re.housekeeper.R;

/**
 * The photos of a leak-sign feedback.
 */
public class FeedBackPhotoAdapter extends BaseSingleRecycleViewAdapter<String> {
    private final Context mContext;

    public FeedBackPhotoAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.k_item_feedback_photo;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        // The item goes to Glide unchanged, so it may be any source Glide can load, such as a URL
        // or file path.
        Glide.with(mContext).load(list.get(position)).into((ImageView) holder.getView(R.id.iv_feedback_photo));
    }
}
