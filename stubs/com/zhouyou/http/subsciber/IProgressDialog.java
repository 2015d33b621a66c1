// Stand-in for RxEasyHttp (com.zhouyou.http.subsciber): gives ProgressDialogCallBack the dialog to
// show while its request runs.
package com.zhouyou.http.subsciber;

import android.app.Dialog;

public interface IProgressDialog {

    Dialog getDialog();
}
