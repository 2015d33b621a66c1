/*
 * Binds UserInfoSetImgActivity's title, back button, right-hand title text and avatar image, and
 * forwards clicks on the back button and the right-hand text to its onViewClicked(View). Only
 * those two views get listeners, so only they are stored for unbind(). unbind() nulls the four
 * fields, detaches both listeners, and throws if called a second time.
 */
package com.obdafen.estate.mvp.ui.activity.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.estate.R;

public class UserInfoSetImgActivity_ViewBinding implements Unbinder {
    private UserInfoSetImgActivity target;

    private View view7f0909c5;
    private View view7f0909cf;

    public UserInfoSetImgActivity_ViewBinding(UserInfoSetImgActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserInfoSetImgActivity_ViewBinding(final UserInfoSetImgActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the widget type differs, so the layout must
        // provide all four ids with matching types.
        target.title = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'title'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.title_back_iv, "field 'back'", ImageView.class);
        view7f0909c5 = view;
        // Both listeners call the same method, which tells the back button and the right-hand text
        // apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'setImgTv' and method 'onViewClicked'");
        target.setImgTv = Utils.castView(view, R.id.title_right_tv, "field 'setImgTv'", TextView.class);
        view7f0909cf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.userImg = Utils.findRequiredViewAsType(source, R.id.user_head_iv, "field 'userImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        UserInfoSetImgActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.back = null;
        target.setImgTv = null;
        target.userImg = null;

        view7f0909c5.setOnClickListener(null);
        view7f0909c5 = null;
        view7f0909cf.setOnClickListener(null);
        view7f0909cf = null;
    }
}
