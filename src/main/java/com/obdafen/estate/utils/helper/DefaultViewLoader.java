package com.obdafen.estate.utils.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdafen.estate.R;

/**
 * Builds the placeholder shown in place of a list that has nothing to show: a message centred in
 * the space the list took.
 */
public class DefaultViewLoader {

    private final Context mContext;

    public DefaultViewLoader(Context context) {
        mContext = context;
    }

    /** A placeholder view showing the message. */
    public View loadRes(String message) {
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView text = new TextView(mContext);
        text.setId(R.id.tv_content);
        text.setGravity(Gravity.CENTER);
        text.setText(message);
        text.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
        container.addView(text);
        return container;
    }
}
