/*
 * Builds a dialog fragment that shows a unit name followed by nine labelled detail rows, all taken
 * from one list of strings. getInstance stores the list in the fragment arguments, onCreate reads
 * it back, and onCreateDialog then builds the row views with initView and sizes the window with
 * initParam. Because onCreate runs before onCreateDialog in the fragment lifecycle, the restored
 * list is in place before any row is filled.
 */
package com.obdafen.decoration_module.custonview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.obdafen.decoration_module.R;

import java.util.ArrayList;
import java.util.List;

public class DecorAlertDialog extends DialogFragment {

    private LinearLayout mDialogView;
    private AlertDialog mAlertDialog;
    /**
     * Set directly by getInstance, then replaced in onCreate by the copy held in the arguments;
     * index 0 is the unit name.
     */
    private List<String> contentList;
    /**
     * Row labels in display order; the length of 9 drives the loop in initView, and the last
     * index, 8, gets special margins.
     */
    private String[] mLabel = new String[]{ "资质等级",  "执照号码", "进场人数", "单位负责人", "负责人电话", "装修负责人", "负责人电话", "进场时间", "预计完工时间"};

    /**
     * The list is copied into the arguments so it survives recreation. It must hold at least
     * mLabel.length + 1 entries, which is 10, or
     * initView throws IndexOutOfBoundsException.
     */
    public static DecorAlertDialog getInstance(List<String> stringList) {
        DecorAlertDialog dialog = new DecorAlertDialog();
        dialog.contentList = stringList;
        Bundle args = new Bundle();
        args.putStringArrayList("contentList", new ArrayList<>(stringList));
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The views must exist before the builder is given mDialogView, so initView runs first.
        initView();
        mAlertDialog = new AlertDialog.Builder(getActivity())
                .setView(mDialogView)
                .create();
        // Window attributes are adjusted only after create(), because the dialog has no window
        // before then.
        initParam(mAlertDialog);
        return mAlertDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This covers recreation, when getInstance is not called and the field set there is
            // gone.
            contentList = getArguments().getStringArrayList("contentList");
        }

    }

    private void initView() {
        // The root is cast to LinearLayout so that the rows added below stack in that container.
        mDialogView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.decorate_dialog_room_detail, null);
        TextView mUnitName = mDialogView.findViewById(R.id.decorate_dw_name);
        mUnitName.setText(contentList.get(0));

        // contentList holds the unit name first, followed by one value per label
        for (int i =0; i < mLabel.length; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.decorate_item_room_dialog_info,null);
            TextView title = view.findViewById(R.id.title);
            title.setText(mLabel[i]+"：");

            TextView content = view.findViewById(R.id.content);
            // Values are offset by one from labels: label i takes entry i + 1, so the first label
            // shows entry 1 and the last, at i = 8, shows entry 9.
            content.setText(contentList.get(i + 1));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first row gets 12dp of top space, and the last row (i == 8) gets 8dp top plus
            // 12dp bottom to pad the end of the list; every other row gets 8dp top.
            if (i == 0) {
                params.setMargins(0, DensityUtil.dp2px(12), 0, 0);

            } else if (i == 8) {
                params.setMargins(0, DensityUtil.dp2px(8), 0, DensityUtil.dp2px(12));

            } else {
                params.setMargins(0, DensityUtil.dp2px(8), 0, 0);

            }
            view.setLayoutParams(params);
            mDialogView.addView(view);
        }
    }

    private void initParam(AlertDialog alertDialog) {
        // mAlertDialog is always assigned before this call, so the guard in practice only filters
        // a dialog with no window.
        if (mAlertDialog != null && alertDialog.getWindow() != null) {
            Window window = alertDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // A width of MATCH_PARENT together with zeroed decor padding lets the dialog span the
            // full screen width.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.getDecorView().setPadding(0, 0 , 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
        }
    }

}
