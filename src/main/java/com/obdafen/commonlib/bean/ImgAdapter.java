/*
 * Binds ImgShowVo items to image tiles. Each bind first shows a default icon and tags the
 * ImageView with its item. It then loads the picture through Glide or, for videos, builds a
 * thumbnail on a new background thread and posts it back to the UI thread. The tag lets that late
 * callback skip views that were recycled for another item in the meantime. For items with a URL,
 * the delete button follows the showDelete flag, and taps on it reach the adapter's child-click
 * listener.
 */
package com.obdafen.commonlib.bean;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.R;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.helper.VideoUtils;

import java.util.List;

public class ImgAdapter extends BaseQuickAdapter<ImgShowVo, BaseViewHolder> {
    private boolean showDelete = true;

    public ImgAdapter(int layoutResId, List<ImgShowVo> dataList) {
        super(layoutResId, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ImgShowVo item) {
        ImageView imgIv = helper.getView(R.id.pic_iv);
        helper.setImageResource(R.id.pic_iv, R.drawable.common_icon_img_default);
        imgIv.setTag(R.id.pic_iv, item);
        helper.addOnClickListener(R.id.delete);
        // An empty or null URL hides delete here; the else branch below changes only the video
        // icon.
        if (StringUtils.isEmpty(item.getUrl())) {
            helper.setVisible(R.id.delete, false);
        }
        if (!StringUtils.isEmpty(item.getUrl())) {
            if (item.isVideo()) {
                // Clears any pending Glide request on this view so that it cannot later overwrite
                // the thumbnail.
                Glide.with(mContext).clear(imgIv);
                imgIv.setImageResource(R.drawable.common_rect_pic_default);
                // 视频缩略图在子线程中获取，再回到主线程显示
                new Thread(() -> {
                    Bitmap bitmap = VideoUtils.getVideoThumbnail(item.getUrl());
                    MainApplication.runUiThread(() -> {
                        // The view may have been rebound to another item while the thumbnail
                        // loaded; comparing by reference drops the stale bitmap.
                        if (imgIv.getTag(R.id.pic_iv) == item) {
                            imgIv.setImageBitmap(bitmap);
                        }
                    });
                }).start();
            } else {
                Glide.with(mContext).load(item.getUrl()).apply(new RequestOptions().placeholder(R.drawable.common_rect_pic_default)).into(imgIv);
            }
            helper.setVisible(R.id.delete, showDelete);
            helper.setVisible(R.id.video_icon, item.isVideo());
        } else {
            helper.setVisible(R.id.video_icon, false);
        }
    }

    public ImgAdapter setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        return this;
    }
}
