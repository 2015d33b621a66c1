/*
 * Shows captured images in a list. Each bind loads the item's URL into iv_capture with Glide, with
 * a default picture as placeholder. Tapping the image opens the same URL through
 * ImgJumpUtils.jumpShowImgOrVideo.
 */
package com.obdafen.warning_module.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.utils.ImgJumpUtils;
import com.obdafen.warning_module.R;
import com.obdafen.warning_module.common.CommonUploadImgBean;

import java.util.List;

public class CapturePicAdapter extends BaseQuickAdapter<CommonUploadImgBean, BaseViewHolder> {

    /**
     * The list passed in is given to super, so the adapter starts with those images.
     */
    public CapturePicAdapter(List<CommonUploadImgBean> data) {
        super(R.layout.capture_pic_adapter, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommonUploadImgBean item) {
        ImageView iv = helper.getView(R.id.iv_capture);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.common_icon_pic_default);
        Glide.with(mContext).load(item.getImgUrl()).apply(options).into(iv);

        // A new listener is set on every bind, so a reused view opens the URL of the item it shows
        // now.
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImgJumpUtils.jumpShowImgOrVideo(mContext, item.getImgUrl());
            }
        });

    }
}
