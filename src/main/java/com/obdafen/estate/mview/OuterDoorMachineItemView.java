/*
 * Builds a row from a layout: icon, title, optional right arrow and one of three content areas,
 * which are a read-only text, an editable field or a label list. The starting area comes from an
 * XML attribute and is stored in currentItemVisible, which setContent, getContent and the hint
 * methods use to pick their target view. setCurrentItem and getCurrentItem work on view visibility
 * instead. Clicks on the inner container are passed to an optional listener.
 */
package com.obdafen.estate.mview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdafen.commonlib.view.LabelsView;
import com.obdafen.estate.R;

public class OuterDoorMachineItemView extends LinearLayout {

    private TextView mTvContent;
    private EditText mViewEdit;
    private LabelsView mLabelsView;

    public static final int CURRENT_TEXT = 0;
    public static final int CURRENT_EDIT = 1;
    public static final int CURRENT_LABEL = 2;

    private int currentItemVisible;


    public OuterDoorMachineItemView(Context context) {
        this(context, null);
    }

    public OuterDoorMachineItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OuterDoorMachineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout into this view, reads the styled attributes, applies them, then shows
     * the chosen area; every attribute is read before the array is recycled.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = View.inflate(context, R.layout.item_outer_door_machine_view, this);
        ImageView ivItemIcon = (ImageView) view.findViewById(R.id.iv_item_icon);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mViewEdit = (EditText) view.findViewById(R.id.view_edit);
        mLabelsView = (LabelsView) view.findViewById(R.id.view_labels);
        ImageView ivRightArrow = (ImageView) view.findViewById(R.id.iv_right_arrow);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.ll_container);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OuterDoorMachineItemView);
        // The indices are positions in the R.styleable.OuterDoorMachineItemView array and must
        // follow its attribute order, or values come from the wrong attribute.
        String title = typedArray.getString(6);
        // Defaults to 0, which is CURRENT_TEXT, when the attribute is absent.
        currentItemVisible = typedArray.getInt(0, 0);
        Drawable itemIcon = typedArray.getDrawable(5);
        String contentHint = typedArray.getString(3);
        String editHint = typedArray.getString(4);
        //默认颜色
        int textColor = typedArray.getColor(2, getResources().getColor(R.color.gray_999999));
        // The arrow stays hidden unless the attribute is set to true.
        boolean isRightShow = typedArray.getBoolean(1, false);
        typedArray.recycle();

        tvTitle.setText(title);
        if (isRightShow) {
            ivRightArrow.setVisibility(VISIBLE);
        } else {
            ivRightArrow.setVisibility(View.GONE);
        }

        mTvContent.setTextColor(textColor);
        mTvContent.setHint(contentHint);

        mViewEdit.setHint(editHint);
        mViewEdit.setTextColor(textColor);

        // Without the attribute, the icon from the layout is left unchanged.
        if (itemIcon != null) {
            ivItemIcon.setImageDrawable(itemIcon);
        }

        // The listener is looked up at click time, so it may be set after construction; it
        // receives the inflated root, which is this row, not the tapped container.
        container.setOnClickListener(view1 -> {
            if (onContainerClickListener != null) {
                onContainerClickListener.onContainerClick(view);
            }
        });

        currentItemVisible(currentItemVisible);
    }

    /**
     * In each case exactly one area is visible afterwards, and any unknown value falls through to
     * the text area; clearFocus drops any focus the edit field held.
     */
    private void currentItemVisible(int currentItem) {
        switch (currentItem) {
            case CURRENT_EDIT:
                mTvContent.setVisibility(View.GONE);
                mLabelsView.setVisibility(View.GONE);
                mViewEdit.setVisibility(View.VISIBLE);
                mViewEdit.clearFocus();
                break;
            case CURRENT_LABEL:
                mTvContent.setVisibility(View.GONE);
                mLabelsView.setVisibility(View.VISIBLE);
                mViewEdit.setVisibility(View.GONE);
                break;
            case CURRENT_TEXT:
            default:
                mTvContent.setVisibility(View.VISIBLE);
                mViewEdit.setVisibility(View.GONE);
                mLabelsView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Changes only which area is visible; currentItemVisible keeps its inflate-time value, so the
     * content and hint methods still follow the XML mode.
     */
    public void setCurrentItem(int currentItem) {
        currentItemVisible(currentItem);
    }

    /** The area shown now: CURRENT_EDIT, CURRENT_LABEL or CURRENT_TEXT. */
    public int getCurrentItem() {
        // The edit field is checked first; with neither the edit field nor the labels visible, the
        // text area is reported.
        if (mViewEdit.getVisibility() == View.VISIBLE) {
            return CURRENT_EDIT;
        }
        return mLabelsView.getVisibility() == View.VISIBLE ? CURRENT_LABEL : CURRENT_TEXT;
    }

    /**
     * In label mode the call does nothing; labels are filled through getLabelView.
     */
    public void setContent(String content) {
        if (currentItemVisible == CURRENT_TEXT) {
            mTvContent.setText(content);
        } else if (currentItemVisible == CURRENT_EDIT) {
            mViewEdit.setText(content);
        }
    }

    /**
     * Returns the trimmed text of the mode's view, e.g. "  A12 " gives "A12"; empty text and label
     * mode both give "".
     */
    public String getContent() {
        if (currentItemVisible == CURRENT_TEXT) {
            if (!TextUtils.isEmpty(mTvContent.getText())) {
                return mTvContent.getText().toString().trim();
            }
        } else if (currentItemVisible == CURRENT_EDIT) {
            if (!TextUtils.isEmpty(mViewEdit.getText())) {
                return mViewEdit.getText().toString().trim();
            }
        }
        return "";
    }

    public LabelsView getLabelView() {
        return mLabelsView;
    }

    /** The hint of the field that setContentHint sets, "" in label mode. */
    public String getContentHint() {
        // Label mode yields a null hint, which becomes "" below, as does an unset hint.
        CharSequence hint = currentItemVisible == CURRENT_TEXT ? mTvContent.getHint()
                : currentItemVisible == CURRENT_EDIT ? mViewEdit.getHint() : null;
        return hint == null ? "" : hint.toString();
    }

    public void setContentHint(String hint) {
        if (currentItemVisible == CURRENT_TEXT) {
            mTvContent.setHint(hint);
        } else if (currentItemVisible == CURRENT_EDIT) {
            mViewEdit.setHint(hint);
        }
    }

    /**
     * Null until set, and while it is null, container clicks do nothing.
     */
    private OnContainerClickListener onContainerClickListener;

    public void setOnContainerClickListener(OnContainerClickListener onContainerClickListener) {
        this.onContainerClickListener = onContainerClickListener;
    }

    public interface OnContainerClickListener {
        public void onContainerClick(View view);
    }


}
