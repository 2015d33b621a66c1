/*
 * Binds one media url per grid cell: Glide loads it center-cropped with a cross-fade and a default
 * picture on error. A play icon is shown when the url ends with a listed video extension.
 */
package com.obdafen.module_property_report.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.module_property_report.R;

import java.util.List;

public class PropertyDetailPictureRvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public PropertyDetailPictureRvAdapter(List<String> data) {
        super(R.layout.property_item_property_picture, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
        ImageView iv = helper.getView(R.id.iv_picture);
        ImageView iv_play = helper.getView(R.id.video_play);
        Glide.with(mContext)
                .load(url)
                .apply(new RequestOptions().centerCrop().error(R.drawable.icon_pic_default))
                .transition(new DrawableTransitionOptions().crossFade())
                .into(iv);


        // Only these four exact endings count as video, so a url ending in .Mp4 gets no play icon.
        if (!url.endsWith(".mp4") && !url.endsWith(".MP4")
                && !url.endsWith(".3gp") && !url.endsWith(".3GP")) {
            iv_play.setVisibility(View.GONE);
        } else {
            iv_play.setVisibility(View.VISIBLE);
        }

    }
}
