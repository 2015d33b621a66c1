/*
 * Static helpers that show a one-button message dialog the user cannot cancel; the shorter
 * overloads supply no listener and a default button label.
 */
package com.obdafen.module_property_report.ui.media;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class DialogFractory {

  public static void showSingleButtonDialog(Context context, String title){
    showSingleButtonDialog(context, title,null);
  }

  public static void showSingleButtonDialog(Context context, String title, View.OnClickListener listener){
    showSingleButtonDialog(context, title,"确定", listener);
  }

  public static void showSingleButtonDialog(Context context, String title, String buttonName, View.OnClickListener listener){
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setCancelable(false);
    // Concatenating with an empty string turns a null title into the text "null" instead of
    // throwing.
    builder.setMessage(""+title);
    builder.setPositiveButton("" + buttonName, (dialog, which) -> {
      if (listener != null) {
        // The click is forwarded with a null View, so listeners must not rely on their argument.
        listener.onClick(null);
      }
    });
    builder.show();
  }

}
