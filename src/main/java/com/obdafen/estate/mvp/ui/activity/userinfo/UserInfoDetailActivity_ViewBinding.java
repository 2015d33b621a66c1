/*
 * Binds UserInfoDetailActivity's four text views and two images, and forwards clicks on four views
 * to its onViewClicked(View). Each required lookup throws if the id is missing or the view has a
 * different type, so the layout and the activity's @BindView and @OnClick ids must stay in step.
 * unbind() clears the six activity fields, removes the four listeners, and throws if it is called
 * again.
 */
package com.obdafen.estate.mvp.ui.activity.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.estate.R;

public class UserInfoDetailActivity_ViewBinding implements Unbinder {
    private UserInfoDetailActivity target;

    /**
     * These four views are kept only so that unbind() can remove their click listeners.
     */
    private View view7f0903d9;
    private View view7f0903d6;
    private View view7f0909c5;
    private View view7f090654;

    public UserInfoDetailActivity_ViewBinding(UserInfoDetailActivity target) {
        // Uses the decor view as the lookup root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public UserInfoDetailActivity_ViewBinding(final UserInfoDetailActivity target, View source) {
        this.target = target;

        target.mTitleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'mTitleNameTv'", TextView.class);
        target.mInfoUserName = Utils.findRequiredViewAsType(source, R.id.info_user_name, "field 'mInfoUserName'", TextView.class);
        target.mInfoProfession = Utils.findRequiredViewAsType(source, R.id.info_profession, "field 'mInfoProfession'", TextView.class);
        target.mInfoPhoneNo = Utils.findRequiredViewAsType(source, R.id.info_phone_no, "field 'mInfoPhoneNo'", TextView.class);

        // info_img is both a field and a click source, so it is found once, cast for the field,
        // and then given a listener.
        View view = Utils.findRequiredView(source, R.id.info_img, "field 'mInfoImg' and method 'onViewClicked'");
        target.mInfoImg = Utils.castView(view, R.id.info_img, "field 'mInfoImg'", ImageView.class);
        view7f0903d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.info_change_img, "field 'mInfoSetImg' and method 'onViewClicked'");
        target.mInfoSetImg = Utils.castView(view, R.id.info_change_img, "field 'mInfoSetImg'", ImageView.class);
        view7f0903d6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // title_back_iv and modify_pwd have no activity field, so the binding's own reference is
        // the only handle that unbind() has on them.
        view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
        view7f0909c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.modify_pwd, "method 'onViewClicked'");
        view7f090654 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target is nulled before anything else, so a second unbind() fails at the null check
        // instead of clearing twice.
        UserInfoDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleNameTv = null;
        target.mInfoUserName = null;
        target.mInfoProfession = null;
        target.mInfoPhoneNo = null;
        target.mInfoImg = null;
        target.mInfoSetImg = null;

        // Detaching each listener drops its captured reference to the activity, so a view that
        // lives on does not keep the finished screen reachable.
        view7f0903d9.setOnClickListener(null);
        view7f0903d9 = null;
        view7f0903d6.setOnClickListener(null);
        view7f0903d6 = null;
        view7f0909c5.setOnClickListener(null);
        view7f0909c5 = null;
        view7f090654.setOnClickListener(null);
        view7f090654 = null;
    }
}
