/*
 * Butter Knife binding for ChannelInfoActivity. It finds the title_right_iv ImageView in the given
 * view, or in the window's decor view when only the activity is passed, and stores it in
 * mRightAdd. unbind clears that field and the stored target.
 */
package com.obdafen.estate.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdafen.estate.R;

public class ChannelInfoActivity_ViewBinding implements Unbinder {
    private ChannelInfoActivity target;

    public ChannelInfoActivity_ViewBinding(ChannelInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChannelInfoActivity_ViewBinding(ChannelInfoActivity target, View source) {
        this.target = target;

        target.mRightAdd = Utils.findRequiredViewAsType(source, R.id.title_right_iv, "field 'mRightAdd'", ImageView.class);
    }

    @Override
    public void unbind() {
        ChannelInfoActivity target = this.target;
        // The target is set to null on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRightAdd = null;
    }
}
