/*
 * Builds a full-width popup that shows an AppVersionEntity's version and notes and wires its two
 * buttons. VersionUtil.hasEnforceVersion decides whether the version is enforced. An enforced
 * version hides the later button and stops outside taps from closing the popup.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.AppVersionEntity;
import com.dornemex.re.housekeeper.utils.VersionUtil;

/**
 * Offers a newer app version: its notes, "update" (opens the download address) and, unless the
 * version is required, "later", which remembers to skip this version.
 */
public class AppVersionPopupView extends PopupWindow {

    public AppVersionPopupView(final Activity activity, boolean inTabActivity, final AppVersionEntity entity) {
        super(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.k_popup_app_version, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        ((TextView) view.findViewById(R.id.tv_title)).setText("V" + entity.version);
        ((TextView) view.findViewById(R.id.tv_description)).setText(entity.description);
        // When enforced, the later button is gone and outside touches no longer dismiss, so update
        // is the only button left on the popup.
        boolean enforce = VersionUtil.hasEnforceVersion(activity, entity);
        View later = view.findViewById(R.id.btn_cancel);
        later.setVisibility(enforce ? View.GONE : View.VISIBLE);
        setOutsideTouchable(!enforce);
        later.setOnClickListener(v -> {
            // Records the offered version as passed and then closes. It can only run when the
            // version is not enforced, because otherwise the button is GONE.
            VersionUtil.savePassVersionName(activity, entity.version);
            dismiss();
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Hands downloadUrl to whichever app handles ACTION_VIEW for it. The popup is
            // dismissed after startActivity returns.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.downloadUrl)));
            dismiss();
        });
    }
}
