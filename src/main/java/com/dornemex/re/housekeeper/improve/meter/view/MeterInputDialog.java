/*
 * Shows a full-screen dialog for entering one meter reading of a RoomEntity, fills its labels from
 * setData, and hands the updated entity to a FinishListener. The caller must call setData before
 * the user saves, because saveMeterData only writes and reports when an entity is set. Saving runs
 * from the keyboard's Done action or the confirm button. When the new reading is below the last
 * one, a ConfirmDialog asks first, and the listener fires when that dialog is dismissed. While the
 * dialog is started, a global layout listener shifts the content once the soft keyboard shrinks
 * the visible frame, and InputFilterMinMax rejects keystrokes outside 0 and the entity's range.
 */
package com.dornemex.re.housekeeper.improve.meter.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.utils.DateUtils;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.dialog.ConfirmDialog;
import com.dornemex.re.housekeeper.widget.dialog.RxDialog;

import java.util.Locale;

public class MeterInputDialog extends RxDialog implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * These views are filled in by MeterInputDialog_ViewBinding through ButterKnife.bind in the
     * constructor, so they stay null until that call returns.
     */
    View mContainer;
    ConstraintLayout mContainerBtn;
    TextView mTvFloorName;
    TextView mTvRoomName;
    TextView mTvMeterName;
    TextView mTvLastReading;
    TextView mTvThisReading;
    EditText mEtMeterInput;
    CheckBox mCheckBox;
    View mDivider;
    View mDividerBottom;
    TextView mTvLastReadDate;
    /**
     * The entity shown and edited; saveMeterData writes thisReading, meterMark, etText and isBack
     * straight onto it, so the listener receives the same object passed to setData.
     */
    private RoomEntity mData;
    private FinishListener mListener;

    public MeterInputDialog(@NonNull Context context) {
        super(context);
        setFullScreen();
        // Keeps the keyboard open while the dialog shows and pans rather than resizing;
        // handleOnGlobalLayout then repositions the content itself.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.k_dialog_meter_input);
        // Binding must come before initListener and the mCheckBox line, because both dereference
        // bound fields.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initListener();
        mCheckBox.setVisibility(View.GONE);
    }

    protected  void initListener(){
        // Pressing the keyboard's Done key saves just like the confirm button; other actions
        // return false so the default handling still runs.
        mEtMeterInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE){
                saveMeterData();
                return true;
            }

            return  false;
        });
    }

    /**
     * Reads the entry into the entity, reports it to the listener and closes the dialog; an empty
     * entry only shows a toast and leaves the dialog open, and a null entity just closes it.
     */
    private void saveMeterData() {
        if (mData != null){
            mData.thisReading = mEtMeterInput.getText().toString();

            if (TextUtils.isEmpty(mData.thisReading)){
                Toast.makeText(mContext, "请录入刻度", Toast.LENGTH_SHORT).show();
                return;
            }

            // If lastReading or the entry is not a number, no rollover is asked and the listener
            // gets the entry with isBack "0".
            // These run before the question dialog closes, so the listener always sees meterMark
            // and etText already set.
            mData.meterMark = "1";
            mData.etText = mEtMeterInput.getText().toString();

            try {
                double last = Double.parseDouble(mData.lastReading);
                double thisRead = Double.parseDouble(mData.thisReading);

                // For example, last 120.5 and entry 3 ask whether the meter rolled over, while
                // entry 130 reports at once with isBack "0".
                if (last > thisRead){
                    ConfirmDialog confirmDialog = new ConfirmDialog.Builder()
                            .setContent("是否为转表?")
                            .setConfirmListener(() -> mData.isBack = "1")
                            .build(mContext);

                    confirmDialog.setOnDismissListener(dialog -> {
                        if (!"1".equals(mData.isBack)) {
                            mData.isBack = "0";
                        }

                        if (mListener != null) mListener.onFinish(mData);
                    });

                    confirmDialog.show();
                }else {
                    mData.isBack = "0";
                    if (mListener != null) mListener.onFinish(mData);
                }
            } catch (NumberFormatException e) {
                // 处理异常，例如输入的不是有效数字
                e.printStackTrace();
                mData.isBack = "0";
                if (mListener != null) mListener.onFinish(mData);
            }
        }

        // Runs right after the question dialog is shown, so this dialog closes while the question
        // stays on screen.
        dismiss();
    }

    /**
     * Loads an entity into the views and installs a range filter built from its range field, which
     * must parse as a number or the filter constructor throws.
     */
    public void setData(RoomEntity data){
        this.mData = data;

        if (mData != null){
            // Clears the previous filter first so that restoring etText is not checked against the
            // last entity's range.
            mEtMeterInput.setFilters(new InputFilter[0]);
            if (!TextUtils.isEmpty(mData.etText)){
                mEtMeterInput.setText(mData.etText);
                mEtMeterInput.setSelection(mEtMeterInput.getText().length());
            }else {
                mEtMeterInput.setText("");
            }

            InputFilter[] filters = new InputFilter[]{new InputFilterMinMax("0", mData.range)};
            mEtMeterInput.setFilters(filters);

            mTvRoomName.setText(data.roomName);
            mTvMeterName.setText(data.number);
            mTvLastReading.setText(data.lastReading);

            // Unparseable or missing readings fall back to 0 and display as 0.00; a current
            // reading of 0 or less counts as unfinished and turns orange.
            double thisReading = 0d;
            try {
                thisReading = Double.parseDouble(data.thisReading);
            }catch (Exception ignored){}

            double lastReading = 0d;
            try {
                lastReading = Double.parseDouble(data.lastReading);
            }catch (Exception ignored){}

            if (thisReading > 0d){
                mTvThisReading.setTextColor(mContext.getResources().getColor(R.color.k_green));
            }else {
                mTvThisReading.setTextColor(mContext.getResources().getColor(R.color.color_orange_unfinished));
            }

            // This formatted text replaces the raw lastReading set above and always shows two
            // decimals, e.g. "120.5" becomes 120.50.
            mTvLastReading.setText(String.format(Locale.getDefault(), "上次读数：%.2f", lastReading));
            mTvThisReading.setText(String.format(Locale.getDefault(), "%.2f", thisReading));

            if (!TextUtils.isEmpty(mData.beforeReadDate)){
                mTvLastReadDate.setText(String.format("上次抄表日期：%s", DateUtils.parseDateStr(mData.beforeReadDate)));
                mTvLastReadDate.setVisibility(View.VISIBLE);
            }else {
                mTvLastReadDate.setVisibility(View.GONE);
            }

            mTvThisReading.setText(String.format(Locale.getDefault(), "%.2f", thisReading));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listening only between onStart and onStop keeps layout callbacks from reaching a stopped
        // dialog; handleOnGlobalLayout may remove the listener earlier.
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (isShowing()){
            handleOnGlobalLayout();
        }
    }

    private void handleOnGlobalLayout(){
        if (getWindow() == null){
            return;
        }

        Point point = new Point();

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        display.getSize(point);

        Rect rect = new Rect();
        //获取根View可视区域的大小, 这里获取的高度会包括StatusBar的高度
        mContainer.getWindowVisibleDisplayFrame(rect);
        // A nonzero gap between the display height and the visible frame's bottom is taken to mean
        // the keyboard is up.
        int rootInvisibleHeight = point.y - rect.bottom;
        //当前键盘已弹出状态
        if(rootInvisibleHeight != 0){
            int bottom = mContainerBtn.getBottom();
            // The visible height minus the button row's bottom becomes the container's top margin,
            // e.g. a visible height of 1200 and a button bottom of 500 give 700, pushing the
            // content down toward the keyboard's top edge.
            int softInputHeight = rect.height() - bottom;

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
            if (layoutParams != null){
                layoutParams.topMargin = softInputHeight;
                mContainer.setLayoutParams(layoutParams);
                // Once the margin is set, the window gets the dim backdrop and the listener is
                // removed, so the shift happens only once per start.
                getWindow().getDecorView().setBackgroundColor(Color.parseColor("#66000000"));
                mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * The binding class calls this when the container is tapped; it dismisses without saving.
     */
    public void onViewClicked() {
        dismiss();
    }

    public void setFinishListener(FinishListener listener){
        this.mListener = listener;
    }

    /**
     * Cancel closes without saving; confirm goes through the same saveMeterData path as the Done
     * key.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            saveMeterData();
        }
    }

    /**
     * Accepts a keystroke only if the whole resulting text parses as a double between the two
     * bounds; otherwise it shows a toast naming max and drops the input.
     */
    class InputFilterMinMax implements InputFilter {
        private Double min, max;

        public InputFilterMinMax(Double min, Double max) {
            this.min = min;
            this.max = max;
        }

        public InputFilterMinMax(String min, String max) {
            this.min = Double.parseDouble(min);
            this.max = Double.parseDouble(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // When TextUtil.isNull reports the inserted text as null, the change passes without a
            // range check.
            if (TextUtil.isNull(source.toString())) {
                return null;
            }

            String newVal;
            //获取新输入的字符串
            try {
                int selectionStart = dstart;
                //获取原始字符串长度
                int length = dest.toString().length();
                String newValPre = dest.toString().substring(0, selectionStart);//前半段
                String newValPost = dest.toString().substring(dend, length);//后半段
                // Splices the inserted text over the replaced span dest[dstart, dend); typing 3
                // after "12" with range 100 gives "123", which is rejected.
                newVal=newValPre + source.toString() + newValPost;

                if (isInRange(min, max, Double.valueOf(newVal))) {
                    return null;
                }
            }catch (Exception e){
            }

            // Text that does not parse, such as a lone ".", also lands here and is rejected like
            // an out-of-range value.
            Toast.makeText(mContext,mContext.getString(R.string.input_exceeding_maximum_range_hint)+max.toString(),Toast.LENGTH_SHORT).show();
            // Returning an empty string drops the typed characters, while returning null keeps
            // them.
            return "";
        }

        private boolean isInRange(Double min, Double max, Double num) {
            // Works with the bounds in either order, so min 0 and max -5 accept -5 through 0, with
            // both ends included.
            return max > min ? num >= min && num <= max : num >= max && num <= min;
        }


    }

    /**
     * Receives the edited entity with thisReading, etText, meterMark and isBack set.
     */
    public interface FinishListener{
        void onFinish(RoomEntity roomEntity);
    }

}
