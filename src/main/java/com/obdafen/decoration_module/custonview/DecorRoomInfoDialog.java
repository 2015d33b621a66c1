/*
 * Shows the same unit-name header and nine labelled rows as DecorAlertDialog, but as a
 * BaseBottomDialog that takes its list through the constructor. init inflates the container and
 * sets it as the content, and initData fills it. initData reads mDialogView, which only init
 * assigns, so init has to run first.
 */
package com.obdafen.decoration_module.custonview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.obdafen.commonlib.customview.dialog.BaseBottomDialog;
import com.obdafen.decoration_module.R;

import java.util.List;

public class DecorRoomInfoDialog extends BaseBottomDialog {

    private LinearLayout mDialogView;
    private List<String> contentList;
    private String[] mLabel = new String[]{ "资质等级",  "执照号码", "进场人数", "单位负责人", "负责人电话", "装修负责人", "负责人电话", "进场时间", "预计完工时间"};

    public DecorRoomInfoDialog(@NonNull Context context, List<String> stringList) {
        super(context);
        // The list is kept as passed, not copied, and it needs at least 10 entries, the name plus
        // nine values, or initData throws IndexOutOfBoundsException.
        this.contentList = stringList;
    }

    @Override
    protected void init() {
        mDialogView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.decorate_dialog_room_detail, null, false);
        setContentView(mDialogView);
    }

    @Override
    protected void initData() {
        TextView mUnitName = mDialogView.findViewById(R.id.decorate_dw_name);
        mUnitName.setText(contentList.get(0));

        // contentList holds the unit name first, followed by one value per label
        for (int i =0; i < mLabel.length; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.decorate_item_room_dialog_info,null);
            TextView title = view.findViewById(R.id.title);
            title.setText(mLabel[i]+"：");

            TextView content = view.findViewById(R.id.content);
            content.setText(contentList.get(i + 1));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first row is spaced 12dp from the header, and row 8, the last, also gets 12dp of
            // bottom space; the rows between get 8dp top only.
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

}
