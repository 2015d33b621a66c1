/*
 * Binds the call screen's views to QCloudCallActivity fields and routes clicks on six of them to
 * its onViewClicked. The constructor looks up each view under a root view, casts it to the field's
 * type and keeps a reference to every clickable view so its listener can be removed later. unbind
 * reverses this by clearing the target's fields and the listeners, and it may run only once per
 * binding.
 */
package com.obdafen.estate.mvp.ui.activity.qcloud;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.ilivesdk.view.AVRootView;
import com.obdafen.estate.R;

public class QCloudCallActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what makes a second unbind throw.
   */
  private QCloudCallActivity target;

  /**
   * Each of these six fields holds one clickable view, so unbind can detach its listener without
   * looking the view up again.
   */
  private View view7f0907a9;

  private View view7f090937;

  private View view7f090070;

  private View view7f090072;

  private View view7f090071;

  private View view7f090073;

  /**
   * Uses the activity window's decor view as the search root, so the layout must already be set on
   * the window or the required lookups throw.
   */
  @UiThread
  public QCloudCallActivity_ViewBinding(QCloudCallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QCloudCallActivity_ViewBinding(final QCloudCallActivity target, View source) {
    this.target = target;

    // Reused for each clickable view between its lookup and its listener setup.
    View view;
    // A required lookup throws if the id is missing under source; the quoted text names the field
    // in that error.
    target.userFace = Utils.findRequiredViewAsType(source, R.id.user_face, "field 'userFace'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.callStatus = Utils.findRequiredViewAsType(source, R.id.call_status, "field 'callStatus'", TextView.class);
    // Clickable views are found with a description naming both the field and onViewClicked, then
    // cast, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.reject, "field 'reject' and method 'onViewClicked'");
    target.reject = Utils.castView(view, R.id.reject, "field 'reject'", ImageView.class);
    view7f0907a9 = view;
    // The debouncing listener drops repeated clicks that arrive before it is re-enabled after the
    // current one, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six buttons share onViewClicked, which gets the clicked view so it can tell them
        // apart.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_video, "field 'switchVideo' and method 'onViewClicked'");
    target.switchVideo = Utils.castView(view, R.id.switch_video, "field 'switchVideo'", ImageView.class);
    view7f090937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.answer, "field 'answer' and method 'onViewClicked'");
    target.answer = Utils.castView(view, R.id.answer, "field 'answer'", ImageView.class);
    view7f090070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.callWaitingConstraint = Utils.findRequiredViewAsType(source, R.id.call_waiting_constraint, "field 'callWaitingConstraint'", ConstraintLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", AVRootView.class);
    target.videoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'videoTime'", Chronometer.class);
    target.callVideoConstraint = Utils.findRequiredViewAsType(source, R.id.call_video_constraint, "field 'callVideoConstraint'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.answer_left, "field 'answerLeft' and method 'onViewClicked'");
    target.answerLeft = Utils.castView(view, R.id.answer_left, "field 'answerLeft'", ImageView.class);
    view7f090072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.answer_end, "field 'answerEnd' and method 'onViewClicked'");
    target.answerEnd = Utils.castView(view, R.id.answer_end, "field 'answerEnd'", ImageView.class);
    view7f090071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.answer_right, "field 'answerRight' and method 'onViewClicked'");
    target.answerRight = Utils.castView(view, R.id.answer_right, "field 'answerRight'", ImageView.class);
    view7f090073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.callListeningConstraint = Utils.findRequiredViewAsType(source, R.id.call_listening_constraint, "field 'callListeningConstraint'", ConstraintLayout.class);
    target.callingTip = Utils.findRequiredViewAsType(source, R.id.calling_tip, "field 'callingTip'", TextView.class);
    target.mCallVoiceIcon = Utils.findRequiredViewAsType(source, R.id.call_voice_icon, "field 'mCallVoiceIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QCloudCallActivity target = this.target;
    // The first call nulls target, so a second call fails here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the activity from holding the views after unbind.
    target.userFace = null;
    target.mUserName = null;
    target.callStatus = null;
    target.reject = null;
    target.switchVideo = null;
    target.answer = null;
    target.callWaitingConstraint = null;
    target.videoView = null;
    target.videoTime = null;
    target.callVideoConstraint = null;
    target.answerLeft = null;
    target.answerEnd = null;
    target.answerRight = null;
    target.callListeningConstraint = null;
    target.callingTip = null;
    target.mCallVoiceIcon = null;

    // Listeners are removed before the references are dropped, since each listener holds the
    // target activity and would otherwise keep it reachable from the views.
    view7f0907a9.setOnClickListener(null);
    view7f0907a9 = null;
    view7f090937.setOnClickListener(null);
    view7f090937 = null;
    view7f090070.setOnClickListener(null);
    view7f090070 = null;
    view7f090072.setOnClickListener(null);
    view7f090072 = null;
    view7f090071.setOnClickListener(null);
    view7f090071 = null;
    view7f090073.setOnClickListener(null);
    view7f090073 = null;
  }
}
