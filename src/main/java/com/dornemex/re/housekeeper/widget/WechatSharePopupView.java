/*
 * Shows a full-width, focusable popup whose share entry sends a title, description and link as
 * plain text to a single app, then closes. share builds an ACTION_SEND intent restricted to that
 * app's package. If no activity in that package takes it, share shows a toast instead of letting
 * the exception escape.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;

/**
 * Bottom sheet that shares a page (title, description and link) to WeChat.
 */
public class WechatSharePopupView extends PopupWindow {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public WechatSharePopupView(Activity activity, String title, String description, String url) {
        // The four-argument PopupWindow constructor sets the content view, width, height and
        // focusability in one call.
        super(LayoutInflater.from(activity).inflate(R.layout.k_popup_wechat_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View content = getContentView();
        content.findViewById(R.id.tv_share_wechat).setOnClickListener(v -> {
            share(activity, title, description, url);
            dismiss();
        });
        content.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    private void share(Activity activity, String title, String description, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // setPackage limits the send to activities of WECHAT_PACKAGE. If that package has none
        // that match, startActivity throws ActivityNotFoundException.
        intent.setPackage(WECHAT_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text holds title, description and url on three lines; a null value appears as the
        // word null.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }
}
