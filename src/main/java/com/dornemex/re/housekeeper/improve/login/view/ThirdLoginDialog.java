/*
 * Shows a bottom sheet offering WeChat login, QQ login or cancel, and reports the chosen login
 * option to an optional listener before closing.
 */
package com.dornemex.re.housekeeper.improve.login.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dornemex.re.housekeeper.R;

public class ThirdLoginDialog extends BottomSheetDialog {
  private OnLoginItemSelectedListener mListener;

  public ThirdLoginDialog(@NonNull Context context) {
    super(context);
    init();
  }

  private void init() {
    setContentView(R.layout.dialog_third_login);
    // Binding must follow setContentView, because the click targets are looked up in the layout
    // just set.
    ButterKnife.bind(this);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
  }

  /**
   * Every handled tap dismisses the sheet; with no listener set, the WeChat and QQ choices only
   * close it.
   */
  @OnClick({R.id.tv_login_wechat, R.id.tv_login_qq, R.id.tv_login_cacel}) public void onViewClicked(View view) {
    if (view.getId() == R.id.tv_login_wechat){
      if (mListener != null) {
        mListener.onWeChatLogin();
      }
      dismiss();
    } else if (view.getId() == R.id.tv_login_qq){
      if (mListener != null) {
        mListener.onQQLogin();
      }
      dismiss();
    } else if (view.getId() == R.id.tv_login_cacel){
      dismiss();
    }
  }

  public interface OnLoginItemSelectedListener{
    void onWeChatLogin();
    void onQQLogin();
  }

  /**
   * The listener is read when a tap happens, so it can be set before or after the dialog is shown.
   */
  public void setOnLoginItemSelectedListener(OnLoginItemSelectedListener listener){
    this.mListener = listener;
  }
}
