/*
 * A LinearLayout subclass whose constructors all chain to the three-argument one, which keeps the
 * passed Context in a field. The constructors let it be built from code or inflated from XML, with
 * or without a default style attribute.
 */
package com.obdafen.module_renovation.articles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

public class RenovationDialogLinkageHeader extends LinearLayout {

    private Context mContext;
    private List<String> data;

    public RenovationDialogLinkageHeader(Context context) {
        this(context, null);
    }

    public RenovationDialogLinkageHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RenovationDialogLinkageHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void refreshView(List<String> data){
        for (int i = 0; i < data.size(); i++) {
        }
    }

    private void addHead(){

    }
}
