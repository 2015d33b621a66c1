/*
 * Binds a grid of picked media. Type 1 rows show a photo, or a video frame with a video icon, plus
 * a delete button. Type 2 rows show the add button, whose icon depends on the list size. Each
 * item's type comes from the CommonMediaBean. The showDelete and showPlus flags only take effect
 * on the next bind, so callers chain the setters and then notifyViews.
 */
package com.obdafen.warning_module.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.helper.VideoUtils;
import com.obdafen.warning_module.R;
import com.obdafen.warning_module.bean.CommonMediaBean;

import java.util.List;

public class CommonImgPickerGridViewNewAdapter extends BaseMultiItemQuickAdapter<CommonMediaBean, BaseViewHolder> {
    /**
     * Type 1 is a picked image or video; type 2 is the add button.
     */
    public static final int PICKERSTATUS_1 = 1;
    public static final int PICKERSTATUS_2 = 2;

    private boolean showDelete = true;
    private boolean showPlus = true;

    public CommonImgPickerGridViewNewAdapter(List<CommonMediaBean> data) {
        super(data);
        addItemType(PICKERSTATUS_1, R.layout.property_item_picker_layout);
        addItemType(PICKERSTATUS_2, R.layout.property_item_plus_layout);
    }

    @Override
    public int getItemCount() {
        // At most 8 rows are shown: with 10 items, positions 8 and 9 are never bound.
        return Math.min(getData().size(), 8);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonMediaBean item) {
        ImageView imageView = helper.getView(R.id.pic_iv);
        ImageView plus_iv = helper.getView(R.id.property_iv_default_pic);
        RelativeLayout rl_pic = helper.getView(R.id.property_rl_pic);

        switch (helper.getItemViewType()) {
            case PICKERSTATUS_1:
                // The delete click goes to the adapter's child click listener set by the host.
                helper.addOnClickListener(R.id.delete);
                // An empty or null url hides delete; a set url sets it from showDelete below.
                if (StringUtils.isEmpty(item.url)) {
                    helper.setVisible(R.id.delete, false);
                    Glide.with(mContext).clear(imageView);
                    imageView.setImageDrawable(null);
                    helper.setVisible(R.id.video_icon, false);
                } else  {
                    // Glide is cleared first so a pending load for this reused view cannot replace
                    // the video thumbnail that is set directly.
                    if (item.url.endsWith(".mp4")) {
                        Glide.with(mContext).clear(imageView);
                        imageView.setImageBitmap(VideoUtils.getVideoThumbnail(item.url));
                    } else {
                        Glide.with(mContext).load(item.url).apply(
                                new RequestOptions().placeholder(R.drawable.common_icon_pic_default))
                                .into(imageView);
                    }
                    helper.setVisible(R.id.delete, showDelete);
                    // The video icon test checks for "mp4" without the dot, so it is looser than
                    // the thumbnail test above.
                    helper.setVisible(R.id.video_icon, item.url.endsWith("mp4"));
                }
                break;
            case PICKERSTATUS_2:
                // With showPlus off, it returns before the size checks, so the add button stays
                // hidden.
                if (!showPlus) {
                    helper.setVisible(R.id.property_rl_pic, false);
                    return;
                }
                // Size counts every entry, including the add item. At 9 the button is hidden, at 1
                // it shows the camera icon, and above 1 the plus icon: with 4 entries it shows the
                // plus. At size 0, visibility is left as it was.
                if (getData().size() == 9) {// 隐藏加号
                    helper.setVisible(R.id.property_rl_pic, false);
                } else if (getData().size() == 1) {//相机 + 相片选择
                    plus_iv.setImageDrawable(MainApplication.xhDrawable(R.drawable.common_icon_camera));
                    helper.setVisible(R.id.property_rl_pic, true);
                } else if (getData().size() > 1) {
                    plus_iv.setImageDrawable(MainApplication.xhDrawable(R.drawable.common_icon_plus));
                    helper.setVisible(R.id.property_rl_pic, true);
                }
                break;
            default:
        }
    }

    /**
     * Only stores the flag; call notifyViews to redraw.
     */
    public CommonImgPickerGridViewNewAdapter setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        return this;
    }

    public CommonImgPickerGridViewNewAdapter setShoePlus(boolean plus) {
        this.showPlus = plus;
        return this;
    }

    /**
     * Rebinds every row and returns this, so it can end a setter chain.
     */
    public CommonImgPickerGridViewNewAdapter notifyViews() {
        notifyDataSetChanged();
        return this;
    }
}
