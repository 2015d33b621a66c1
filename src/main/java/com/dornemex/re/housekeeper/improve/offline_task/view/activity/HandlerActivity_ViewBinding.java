/*
 * Connects HandlerActivity's view fields to the views in its layout by id and routes clicks on the
 * cancel text to onViewClicked. unbind undoes both, and it may be called only once.
 */
package com.dornemex.re.housekeeper.improve.offline_task.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class HandlerActivity_ViewBinding implements Unbinder {
	private HandlerActivity target;

	/**
	 * Keeps the cancel view so unbind can still remove its click listener after the activity's
	 * fields are nulled.
	 */
	private View view2131493989;

	public HandlerActivity_ViewBinding(HandlerActivity target) {
		// Uses the window's decor view as the search root, so the activity's layout must already
		// be set when this runs.
		this(target, target.getWindow().getDecorView());
	}

	public HandlerActivity_ViewBinding(final HandlerActivity target, View source) {
		this.target = target;

		View view;
		target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
		target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
		view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
		target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
		view2131493989 = view;
		// ButterKnife's debouncing listener drops clicks that arrive in quick succession, so rapid
		// taps do not finish the activity twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		target.mDividerSearch = Utils.findRequiredView(source, R.id.divider_search, "field 'mDividerSearch'");
		target.mRvHandler = Utils.findRequiredViewAsType(source, R.id.rv_handler, "field 'mRvHandler'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		HandlerActivity target = this.target;
		// A second unbind throws, because target was cleared by the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mContainer = null;
		target.mEtSearch = null;
		target.mTvCancel = null;
		target.mDividerSearch = null;
		target.mRvHandler = null;

		view2131493989.setOnClickListener(null);
		view2131493989 = null;
	}
}
