package com.obdafen.decoration_module.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.utils.RequestOptionsUtils;
import com.obdafen.decoration_module.R;

/**
 * Each item is an image source string that Glide loads into the row.
 */
public class DecorateImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public DecorateImgAdapter() {
        super(R.layout.common_item_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.common_item_img);
        // into() replaces any earlier Glide request on a reused ImageView.
        Glide.with(mContext).load(item)
              .apply(RequestOptionsUtils.defaultRo(R.drawable.bg_error_img_default))
                .into(imageView);
    }
}
