/*
 * Finds the tab strip, the view pager and the batch button by id in the layout and stores them in
 * ScanGroupActivity's fields. unbind nulls those fields again and may be called only once.
 */
package com.dornemex.re.housekeeper.improve.offline_task.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.lib.view.tablayout.SlidingTabLayout;
import com.dornemex.re.housekeeper.R;

public class ScanGroupActivity_ViewBinding implements Unbinder {
	private ScanGroupActivity target;

	public ScanGroupActivity_ViewBinding(ScanGroupActivity target) {
		// Searches from the window's decor view, so the activity's content view must be set before
		// this constructor runs.
		this(target, target.getWindow().getDecorView());
	}

	public ScanGroupActivity_ViewBinding(ScanGroupActivity target, View source) {
		this.target = target;

		target.mTlGroup = Utils.findRequiredViewAsType(source, R.id.tl_group, "field 'mTlGroup'", SlidingTabLayout.class);
		target.mVpGroup = Utils.findRequiredViewAsType(source, R.id.vp_group, "field 'mVpGroup'", ViewPager.class);
		target.mTvBatchOp = Utils.findRequiredViewAsType(source, R.id.tv_batch_operation, "field 'mTvBatchOp'", TextView.class);
	}

	@Override
	public void unbind() {
		ScanGroupActivity target = this.target;
		// The first unbind clears target, so any later call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTlGroup = null;
		target.mVpGroup = null;
		target.mTvBatchOp = null;
	}
}
