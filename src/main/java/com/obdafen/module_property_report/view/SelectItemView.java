/*
 * A labeled form row shown in one of two modes: a tappable container with a property text and
 * arrow (CONTAINER), or an inline edit field (EDITTEXT). The mode comes from the
 * current_item_visible attribute or from setCurrentItemVisible. getText and setText route to
 * whichever mode is current, while the property and edit accessors always target their own view.
 * The edit field filters emoji and caps length, except for phone and number input types. Clicks on
 * the container or on the edit row's arrow go to optional listeners.
 */
package com.obdafen.module_property_report.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.obdafen.commonlib.utils.EmojiInputFilter;
import com.obdafen.commonlib.utils.LengthFilter;
import com.obdafen.module_property_report.R;

public class SelectItemView extends LinearLayout {

    /**
     * These are compared with the current_item_visible int attribute. When the attribute is
     * absent, the row starts in container mode.
     */
    public static final int CONTAINER = 0;
    public static final int EDITTEXT = 1;

    private AppCompatEditText editView;
    private LinearLayout rlContainer;
    private RelativeLayout rlEdit;
    private TextView tvName;
    public TextView tvProperty;

    private ImageView rightArrow;
    private ImageView rightEditArrow;

    /**
     * Current mode. It drives which row is visible and where getText and setText read and write.
     */
    private int currentItemVisible;

    private OnContainerClickListener onContainerClickListener;
    private OnEditRightArrowClickListener onEditRightArrowClickListener;

    public SelectItemView(Context context) {
        this(context, null);
    }

    public SelectItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // inflate with this as root attaches the layout and returns the root, so mView, which the
        // click listeners pass on, is this view itself.
        View mView = inflate(context, R.layout.common_select_item_view, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectItemView);
        boolean enableItem = ta.getBoolean(R.styleable.SelectItemView_enable_item, true);
        boolean redFlagVisible = ta.getBoolean(R.styleable.SelectItemView_red_flag_visible, false);
        currentItemVisible = ta.getInt(R.styleable.SelectItemView_current_item_visible, CONTAINER);
        // 0, the default, is plain text; 1 is phone and 2 is number, as handled in the switch
        // below.
        int inputType = ta.getInt(R.styleable.SelectItemView_selectInputType, 0);
        String name = ta.getString(R.styleable.SelectItemView_select_item_name);
        String hint = ta.getString(R.styleable.SelectItemView_edit_hint);
        int maxLength = ta.getInt(R.styleable.SelectItemView_edit_length, 100);
        ta.recycle();

        tvProperty = mView.findViewById(R.id.tv_property);
        tvName = mView.findViewById(R.id.tv_name);
        TextView tvFlag = mView.findViewById(R.id.tv_left);
        rlContainer = mView.findViewById(R.id.rl_container);
        rlEdit = mView.findViewById(R.id.rl_edit);
        editView = mView.findViewById(R.id.edit_view_common);

        editView.setHint(hint);
        // Emoji are filtered first, then input is capped at maxLength, which is 100 characters
        // when edit_length is unset.
        editView.setFilters(new InputFilter[]{new EmojiInputFilter(), new LengthFilter(maxLength)});
        // tvName shares the edit hint, so the label shows the hint when no name is set.
        tvName.setHint(hint);

        rlContainer.setOnClickListener(v -> {
            if (onContainerClickListener != null) {
                onContainerClickListener.onContainerClick(mView);
            }
        });
        rightArrow = mView.findViewById(R.id.iv_right_arrow);
        rightEditArrow = mView.findViewById(R.id.iv_right_edit_arrow);
        rightEditArrow.setOnClickListener(v -> {
            if (onEditRightArrowClickListener != null) {
                onEditRightArrowClickListener.onEditRightClick(mView);
            }
        });

        // When enable_item is false, only the view for the starting mode is disabled. Container
        // mode also hides its arrow.
        if (currentItemVisible == EDITTEXT) {
            rlContainer.setVisibility(GONE);
            rlEdit.setVisibility(VISIBLE);
            editView.clearFocus();
            if (!enableItem) {
                editView.setEnabled(false);
            }
        } else {
            rlContainer.setVisibility(VISIBLE);
            rlEdit.setVisibility(GONE);
            if (!enableItem) {
                rlContainer.setEnabled(false);
                rightArrow.setVisibility(GONE);
            }
        }

        // setFilters replaces the whole array, so phone and number types lose the emoji and
        // maxLength filters and keep only an 11-character limit.
        switch (inputType) {
            case 1:
                editView.setInputType(InputType.TYPE_CLASS_PHONE);
                editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case 2:
                editView.setInputType(InputType.TYPE_CLASS_NUMBER);
                editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            default:
                editView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        tvFlag.setVisibility(redFlagVisible ? VISIBLE : GONE);
        tvName.setText(name);
    }

    /**
     * Only visibility is switched. The enable state and arrow visibility applied in initView are
     * not redone for the new mode.
     */
    public void setCurrentItemVisible(int visible) {
        currentItemVisible = visible;
        currentItemVisible();
    }

    private void currentItemVisible() {
        if (currentItemVisible == EDITTEXT) {
            rlContainer.setVisibility(GONE);
            rlEdit.setVisibility(VISIBLE);
            editView.clearFocus();
        } else {
            rlContainer.setVisibility(VISIBLE);
            rlEdit.setVisibility(GONE);
        }
    }

    /**
     * Only the active mode's view changes. Switching mode later leaves the other view's enabled
     * state as it was.
     */
    public void setEnableItem(boolean enable) {
        if (currentItemVisible == EDITTEXT) {
            editView.setEnabled(enable);
        } else {
            rlContainer.setEnabled(enable);
        }
    }

    public void setPropertyText(String text){
        tvProperty.setText(text);
    }

    /**
     * Returns "" rather than null when the property text is empty.
     */
    public String getPropertyText(){
        String str = "";
        if(!TextUtils.isEmpty(tvProperty.getText())){
            str = tvProperty.getText().toString();
        }
        return str;
    }


    /**
     * Container mode returns the text untrimmed, while edit mode trims it. For example, "  ab "
     * typed in edit mode returns "ab".
     */
    public String getText() {
        String str = "";
        if (currentItemVisible == CONTAINER) {
            if (!TextUtils.isEmpty(tvProperty.getText())) {
                str = tvProperty.getText().toString();
            }
        } else {
            if (!TextUtils.isEmpty(editView.getText())) {
                str = editView.getText().toString().trim();
            }
        }
        return str;
    }

    public void setText(String text) {
        if (currentItemVisible == CONTAINER) {
            tvProperty.setText(text);
        } else {
            editView.setText(text);
        }
    }

    public void setEditText(String text){
        editView.setText(text);
    }


    public String getEditText() {
        String str = "";
        if (!TextUtils.isEmpty(editView.getText())) {
            str = editView.getText().toString().trim();
        }
        return str;
    }

    /**
     * This controls the container row's arrow. The two methods below act on the edit row's arrow
     * instead.
     */
    public void setRightArrowVisible(boolean visible) {
        rightArrow.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnContainerClickListener(OnContainerClickListener listener) {
        onContainerClickListener = listener;
    }

    public void setRightArrowEnable(boolean enable){
        rightEditArrow.setEnabled(enable);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setRightArrowVisibility(int visibility){
        rightEditArrow.setVisibility(visibility);
    }

    public void setOnEditRightArrowClickListener(OnEditRightArrowClickListener listener){
        onEditRightArrowClickListener = listener;
    }

    public interface OnContainerClickListener {
        void onContainerClick(View v);
    }

    public interface OnEditRightArrowClickListener{
        void onEditRightClick(View v);
    }
}
