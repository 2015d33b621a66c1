/*
 * Stand-in for BasePopup 2.x (razerdp.basepopup): a popup built on the platform PopupWindow. Its
 * content comes from onCreateContentView() while the constructor runs (so subclasses can look up
 * its views right after super()), it opens below an anchor view over a dimmed (or, where the
 * platform can, blurred) screen, plays the subclass's show and dismiss animations, and closes on a
 * tap outside or the back key.
 */
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private static final float DIM_AMOUNT = 0.5f;
    private static final int BLUR_RADIUS = 40;

    private final Context mContext;
    private final View mContentView;
    private final PopupWindow mPopupWindow;
    private boolean mBlurBackground;
    private boolean mDismissing;

    public BasePopupWindow(Context context) {
        mContext = context;
        mContentView = onCreateContentView();
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        int width = params != null ? params.width : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        mPopupWindow = new PopupWindow(mContentView, width, height, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    /** The popup's content; usually createPopupById(layout). */
    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public Context getContext() {
        return mContext;
    }

    /** Played on the content when the popup shows; none by default. */
    protected Animation onCreateShowAnimation() {
        return null;
    }

    /** Played on the content before the popup closes; none by default. */
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** Moves the content vertically from start to end, in multiples of its own height. */
    protected Animation getTranslateVerticalAnimation(float start, float end, int durationMillis) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, start, Animation.RELATIVE_TO_SELF, end);
        animation.setDuration(durationMillis);
        animation.setFillAfter(true);
        return animation;
    }

    /** Blurs the screen behind the popup where the platform can (else it is only dimmed). */
    public BasePopupWindow setBlurBackgroundEnable(boolean blur) {
        mBlurBackground = blur;
        return this;
    }

    /** Opens the popup below the anchor view. */
    public void showPopupWindow(View anchorView) {
        if (mPopupWindow.isShowing()) {
            return;
        }
        mDismissing = false;
        mPopupWindow.showAsDropDown(anchorView);
        dimBehind();
        Animation show = onCreateShowAnimation();
        if (show != null) {
            mContentView.startAnimation(show);
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /** Closes the popup after its dismiss animation. */
    public void dismiss() {
        if (!mPopupWindow.isShowing() || mDismissing) {
            return;
        }
        Animation animation = onCreateDismissAnimation();
        if (animation == null) {
            mPopupWindow.dismiss();
            return;
        }
        mDismissing = true;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                mContentView.post(() -> {
                    mDismissing = false;
                    mContentView.clearAnimation();
                    mPopupWindow.dismiss();
                });
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        mContentView.startAnimation(animation);
    }

    /** Closes the popup at once. */
    public void dismissWithOutAnimate() {
        mDismissing = false;
        mContentView.clearAnimation();
        mPopupWindow.dismiss();
    }

    private void dimBehind() {
        View root = mPopupWindow.getContentView().getRootView();
        if (!(root.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return;
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = DIM_AMOUNT;
        if (mBlurBackground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            params.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            params.setBlurBehindRadius(BLUR_RADIUS);
        }
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.updateViewLayout(root, params);
    }
}
