/*
 * Fills a picker grid with two kinds of cells, chosen by each MediaBean's item type: media cells
 * showing an image or video thumbnail with optional delete and video icons, and a plus cell for
 * adding more. The showDelete and showPlus flags are set through chained setters and are read on
 * every bind. They only take effect on rows that are bound afterwards, which notifyViews forces
 * for all rows. The row count is capped at eight whatever the list holds.
 */
package com.obdafen.module_property_report.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.helper.VideoUtils;
import com.obdafen.module_property_report.R;
import com.obdafen.module_property_report.bean.MediaBean;

import java.util.List;

public class ImgPickerGridViewNewAdapter extends BaseMultiItemQuickAdapter<MediaBean, BaseViewHolder> {
    /**
     * Item-type keys registered in the constructor; each MediaBean's item type must be one of
     * these to get a layout.
     */
    public static final int PICKERSTATUS_1 = 1;
    public static final int PICKERSTATUS_2 = 2;
    private boolean showDelete = true;
    private boolean showPlus = true;

    public ImgPickerGridViewNewAdapter(List<MediaBean> data) {
        super(data);
        addItemType(PICKERSTATUS_1, R.layout.property_item_picker_layout);
        addItemType(PICKERSTATUS_2, R.layout.property_item_plus_layout);
    }

    @Override
    public int getItemCount() {
        // Caps the rows at eight: a list of ten binds only its first eight entries, so anything
        // past index seven, including a trailing plus cell, is never shown.
        return getData().size() <= 8 ? getData().size() : 8;
    }

    @Override
    protected void convert(BaseViewHolder helper,
                           MediaBean item) {
        ImageView pic_iv = helper.getView(R.id.pic_iv);
        ImageView imageView = helper.getView(R.id.property_iv_default_pic);
        RelativeLayout layout = helper.getView(R.id.property_rl_pic);
        switch (helper.getItemViewType()) {
            case PICKERSTATUS_1:
                helper.addOnClickListener(R.id.delete);
                // A non-empty url sets the delete button from showDelete. An empty or null url
                // hides it in the else branch.
                if (!StringUtils.isEmpty(item.url)) {
                    if (item.url.endsWith(".mp4")) {
                        // Clearing Glide on the view first stops an earlier load into this
                        // recycled view from later replacing the video thumbnail.
                        Glide.with(mContext).clear(pic_iv);
                        pic_iv.setImageBitmap(VideoUtils.getVideoThumbnail(item.url)); //获取视频缩略图
                    } else {
                        // Non-video urls load through Glide, with a default picture shown while
                        // loading.
                        Glide.with(mContext).load(item.url).apply(new RequestOptions().placeholder(R.drawable.icon_pic_default)).into(pic_iv);
                    }
                    helper.setVisible(R.id.delete, showDelete);
                    helper.setVisible(R.id.video_icon, item.url.endsWith("mp4"));
                } else {
                    helper.setVisible(R.id.delete, false);//没有图片没有删除按钮
                    Glide.with(mContext).clear(pic_iv);
                    pic_iv.setImageDrawable(null);
                    helper.setVisible(R.id.video_icon, false);
                }
                break;
            case PICKERSTATUS_2:
                if (!showPlus) {
                    helper.setVisible(R.id.property_rl_pic, false);
                } else {
                    // Nine entries hide the plus cell. Otherwise a list of one, the plus cell
                    // alone, shows the camera icon, and a longer list shows the plus icon.
                    if (getData().size() == 9) {
                        helper.setVisible(R.id.property_rl_pic, false);
                    } else {
                        if (getData().size() == 1) {
                            imageView.setImageDrawable(MainApplication.xhDrawable(R.drawable.icon_camera));
                            helper.setVisible(R.id.property_rl_pic, true);
                        } else if (getData().size() > 1) {
                            imageView.setImageDrawable(MainApplication.xhDrawable(R.drawable.icon_plus));
                            helper.setVisible(R.id.property_rl_pic, true);
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns this so calls can be chained, for example
     * setShowDelete(false).setShoePlus(false).notifyViews().
     */
    public ImgPickerGridViewNewAdapter setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        return this;
    }

    public ImgPickerGridViewNewAdapter setShoePlus(boolean showPlus) {
        this.showPlus = showPlus;
        return this;
    }

    /**
     * Rebinds every row so flags changed through the setters show on cells that are already on
     * screen.
     */
    public ImgPickerGridViewNewAdapter notifyViews() {
        notifyDataSetChanged();
        return this;
    }
}
