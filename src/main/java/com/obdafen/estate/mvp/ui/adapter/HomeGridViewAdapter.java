/*
 * Binds home grid entries with a title, content, a click target, and an icon taken either from a
 * local resource or from an image URL through Glide.
 */
package com.obdafen.estate.mvp.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.home.HomeItemPermissionVo;

import java.util.List;

public class HomeGridViewAdapter extends BaseQuickAdapter<HomeItemPermissionVo, BaseViewHolder> {
    public HomeGridViewAdapter(int layoutResId, List<HomeItemPermissionVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItemPermissionVo item) {
        ImageView itemIcon = helper.getView(R.id.home_icon);
        // A nonzero icon is a resource id; 0 means the image URL is loaded instead.
        if (item.icon != 0) { //本地资源
            // Clearing first stops an earlier Glide load on this recycled view from later
            // replacing the local icon.
            Glide.with(itemIcon).clear(itemIcon);
            helper.setImageResource(R.id.home_icon, item.icon);
        } else { //加载自定义logo
            Glide.with(itemIcon).load(item.getImgUrl()).into(itemIcon);
        }
        helper.setText(R.id.home_title, item.title);
        helper.setText(R.id.home_content, item.content);
        helper.addOnClickListener(R.id.work_item);

    }
}
