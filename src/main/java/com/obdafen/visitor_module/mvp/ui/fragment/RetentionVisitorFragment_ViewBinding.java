/*
 * Binds RetentionVisitorFragment's refresh layout and recycler view fields from a root view, and
 * sets them back to null on unbind.
 */
package com.obdafen.visitor_module.mvp.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obdafen.visitor_module.R;

public class RetentionVisitorFragment_ViewBinding implements Unbinder {
    private RetentionVisitorFragment target;

    public RetentionVisitorFragment_ViewBinding(RetentionVisitorFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and
        // puts the field description into that error.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.record_rv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'record_rv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RetentionVisitorFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.record_rv = null;
    }
}
