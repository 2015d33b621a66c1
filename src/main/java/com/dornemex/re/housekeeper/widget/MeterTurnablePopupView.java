/*
 * Asks the user to confirm a meter turnover for the row currently selected in a room-list adapter.
 * Showing the popup dims the host window to half alpha, and dismissing it restores full alpha;
 * when hosted in a tab, the parent activity's window is dimmed instead. "Yes" marks the adapter's
 * current entity as turned over, copies the adapter's content in as the reading and submits it.
 * "No" only closes the popup and refreshes the list. The adapter must already point at the
 * intended row, because its index and content are read when "yes" is tapped.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.ui.adapter.MeterRegisterRoomLstAdapterV3;
import com.dornemex.re.housekeeper.utils.ScreenUtil;

/**
 * description：转表确认弹窗view
 */
public class MeterTurnablePopupView extends PopupWindow {

    private Activity mActivity;
    /**
     * Chooses whose window is dimmed: the activity itself, or its parent when it is embedded in a
     * tab host.
     */
    private boolean mInTabActivity = false;
    private View mConvertView;

    /**
     * 构造器
     *
     * @param context       Activity
     * @param inTabActivity boolean
     * @param adapter       MeterRegisterRoomLstAdapterV3
     */
    public MeterTurnablePopupView(Activity context, boolean inTabActivity, final MeterRegisterRoomLstAdapterV3 adapter) {
        super(context);
        mActivity = context;
        mInTabActivity = inTabActivity;
        // The content view is created before init, because init looks up the buttons inside it.
        initWindow(adapter);
    }

    private void initWindow(final MeterRegisterRoomLstAdapterV3 adapter) {
        mConvertView = getLayout();
        setContentView(mConvertView);

        // A non-null background together with outside-touchable lets a tap outside close the
        // popup. Focusable plus INPUT_METHOD_NEEDED and ADJUST_RESIZE let the keyboard appear and
        // resize the window while the popup is open.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        init(adapter);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // 弹出时背景变暗
        ScreenUtil util = new ScreenUtil();
        if (mInTabActivity) {
            util.backgroundAlpha(mActivity.getParent(), 0.5f);
        } else {
            util.backgroundAlpha(mActivity,0.5f);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Outside taps, the back key and both buttons all close the popup through this override,
        // so the dimming is undone on each path.
        ScreenUtil util = new ScreenUtil();
        // 关闭时背景色恢复
        if (mInTabActivity) {
            util.backgroundAlpha(mActivity.getParent(), 1.0f);
        } else {
            util.backgroundAlpha(mActivity,1.0f);
        }
        super.dismiss();
    }

    private View getLayout() {
        LayoutInflater localLayoutInflater = mActivity.getLayoutInflater();
        return localLayoutInflater.inflate(R.layout.popup_meter_turntable_v2, null);
    }

    /**
     * 初始化
     */
    private void init(final MeterRegisterRoomLstAdapterV3 adapter) {

        mConvertView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {//否
            @Override
            public void onClick(View view) {
                // Cancels without changing data; the refresh only redraws the list.
                dismiss();
                adapter.notifyDataSetChanged();
            }
        });
        mConvertView.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {//是
            @Override
            public void onClick(View view) {
                // Dismissed first so the window alpha is restored before submission. The entity at
                // the adapter's current index is marked and submitted at that same index.
                dismiss();
                RoomEntity entity = adapter.mEntities.get(adapter.getIndex());
                entity.isBack = "1";//转表成功---1
                entity.thisReading = adapter.getContent();
                adapter.submitData(entity,adapter.getIndex());
            }
        });
    }
}
