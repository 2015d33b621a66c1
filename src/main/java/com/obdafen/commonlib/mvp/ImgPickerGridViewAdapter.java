/*
 * Grid adapter for picked media paths. Each cell shows a Glide-loaded image, a frame taken from
 * the video for `.mp4` paths, or a default icon for an empty entry. Clicks on its delete button
 * are reported through the adapter's child-click listener.
 */
package com.obdafen.commonlib.mvp;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.R;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.helper.VideoUtils;

import java.util.List;

public class ImgPickerGridViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private boolean showDelete = true;

    public ImgPickerGridViewAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, String item) {
        ImageView imageView = viewHolder.getView(R.id.pic_iv);
        // Resets the image first because a recycled holder may still show the previous item's
        // picture.
        viewHolder.setImageResource(R.id.pic_iv, R.drawable.common_icon_img_default);
        viewHolder.addOnClickListener(R.id.delete);

        // An empty string marks a cell with no media. Its delete button is hidden, and because the
        // branch below is skipped, the video icon is hidden too.
        if ("".equals(item)) {
            viewHolder.setVisible(R.id.delete, false);
        }

        if (!StringUtils.isEmpty(item)) {
            if (item.endsWith(".mp4")) {
                // Cancels any pending Glide load on this view so that it cannot overwrite the
                // thumbnail set directly below.
                Glide.with(mContext).clear(imageView);
                imageView.setImageBitmap(VideoUtils.getVideoThumbnail(item));
            } else {
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.common_rect_pic_default);
                Glide.with(mContext).load(item).apply(requestOptions).into(imageView);
            }
            // The delete button follows the flag only for cells that hold a path.
            viewHolder.setVisible(R.id.delete, showDelete);
            viewHolder.setVisible(R.id.video_icon, item.endsWith("mp4"));
        } else {
            viewHolder.setVisible(R.id.video_icon, false);
        }
    }

    /**
     * Returns this so it can be chained after construction. It affects only cells bound after the
     * change.
     */
    public ImgPickerGridViewAdapter setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        return this;
    }
}
