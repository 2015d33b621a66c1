/*
 * Shows a list of media URLs as thumbnails. Each item is loaded with Glide, center-cropped with a
 * cross-fade and an error drawable, and a play icon is overlaid on items whose URL ends in an MP4
 * or 3GP extension.
 */
package com.obdafen.eventmanager_module.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.eventmanager_module.R;

import java.util.List;

public class EventPictureRvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public EventPictureRvAdapter(List<String> list) {
        super(R.layout.property_item_property_picture, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_picture);

        ImageView ivPlay = helper.getView(R.id.video_play);
        // Built again on every bind: center crop, plus icon_pic_default when loading fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.icon_pic_default);
        Glide.with(mContext)
                .load(item)
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);

        // Only fully lower-case or fully upper-case extensions match, so "clip.Mp4" gets no play
        // icon.
        if (item.endsWith(".mp4") || item.endsWith(".MP4")
                || item.endsWith(".3gp") || item.endsWith(".3GP")) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly so a recycled row that showed a video does not keep the icon.
            ivPlay.setVisibility(View.GONE);
        }
    }


}
