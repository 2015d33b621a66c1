/*
 * Shows each image URL in a rounded image view, loaded with Glide behind a default placeholder.
 * Tapping an image passes its URL to ImgJumpUtils.jumpShowImgOrVideo.
 */
package com.obdafen.module_renovation.check.adapter;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.uiutils.view.imageview.RoundRectImageView;
import com.obdafen.commonlib.utils.ImgJumpUtils;
import com.obdafen.module_renovation.R;

import java.util.List;

public class CheckFlowPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CheckFlowPicAdapter(List<String> data) {
        super(R.layout.renovation_item_check_flow_pic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        RoundRectImageView v_picture = (RoundRectImageView) helper.getView(R.id.check_flow_pic);
        Glide.with(mContext).load(item).apply(new RequestOptions().placeholder(R.drawable.renovation_pic_default)).into(v_picture);
        v_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgJumpUtils.jumpShowImgOrVideo(mContext, item);
            }
        });
    }
}
