/*
 * Shows a full-width popup with camera, album and cancel buttons, and dims the activity behind it
 * while the popup is open. The constructor inflates the layout, sets the window options, and then
 * wires up the buttons. Every button dismisses the popup first. Camera and album then pass the
 * stored after-flag, the picture path, the size limit and the image list to PictureUtil. When the
 * popup belongs to a tab-hosted activity, the dimming is applied to the parent activity instead.
 */
package com.dornemex.re.housekeeper.widget;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.utils.PictureUtil;
import com.dornemex.re.housekeeper.utils.ScreenUtil;

import java.util.ArrayList;

public class AddPhotoPopupView extends PopupWindow {

    private AppCompatActivity mActivity;
    /**
     * When true, dimming and restoring act on mActivity.getParent(), the activity that embeds this
     * one, rather than on mActivity itself.
     */
    private boolean mInTabActivity;
    private View mConvertView;
    private ArrayList<ImageItem> imageItems;
    private boolean mIsAfter;

    public AddPhotoPopupView(AppCompatActivity activity, boolean inTabActivity,
                             int maxSize, ArrayList<ImageItem> imageItems,
                             boolean isAfter, String picPath) {
        super(activity);
        mActivity = activity;
        mInTabActivity = inTabActivity;
        // A null list is replaced by an empty one, so the album picker never receives null from
        // this popup.
        this.imageItems = imageItems == null ? new ArrayList<>() : imageItems;
        mIsAfter = isAfter;
        initWindow(maxSize, picPath);
    }

    private void initWindow(int maxSize, String picPath) {
        mConvertView = getLayout();
        setContentView(mConvertView);
        setBackgroundDrawable(new BitmapDrawable());// 点击外边可消失
        setOutsideTouchable(true);// 设置允许在外点击消失
        setFocusable(true);// 点击返回键pop消失并不执行其它操作。
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);// 设置窗口的宽
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);// 设置窗口的高度
        // Lets the soft keyboard open over the popup, and the adjust-resize mode resizes the
        // window around the keyboard.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        init(maxSize, picPath);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        ScreenUtil su = new ScreenUtil();
        if (mInTabActivity) {
            // Alpha 0.5 dims the window before the popup appears; the overridden dismiss() sets it
            // back to 1.
            su.backgroundAlpha(mActivity.getParent(), 0.5f);
        } else {
            su.backgroundAlpha(mActivity, 0.5f);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Because dismiss() is overridden, every close path that goes through it, including all
        // three buttons, restores full alpha before the window closes.
        ScreenUtil su = new ScreenUtil();
        if (mInTabActivity) {
            su.backgroundAlpha(mActivity.getParent(), 1f);
        } else {
            su.backgroundAlpha(mActivity, 1f);
        }
        super.dismiss();
    }

    private View getLayout() {
        // The layout is inflated with a null root, so the popup's size comes from setWidth and
        // setHeight in initWindow, not from the layout's own root params.
        return mActivity.getLayoutInflater().inflate(R.layout.k_popup_add_photo, null);
    }

    // 初始化
    private void init(int maxSize, String picPath) {
        mConvertView.findViewById(R.id.btn_camera).setOnClickListener(v -> {
            dismiss();
            PictureUtil pu = new PictureUtil();
            pu.takePicture(mActivity, mIsAfter, picPath);
        });
        mConvertView.findViewById(R.id.btn_album).setOnClickListener(v -> {
            dismiss();
            PictureUtil pu = new PictureUtil();
            pu.takeFromAlbum(mActivity, mIsAfter, maxSize, imageItems);
        });
        mConvertView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }

}
