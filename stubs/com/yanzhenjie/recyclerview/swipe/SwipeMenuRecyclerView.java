/*
 * Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe): a RecyclerView whose
 * rows can be swiped sideways to show the menu that the SwipeMenuCreator made for them (the right
 * menu when swiped left, the left menu when swiped right). The row slides aside and the menu's
 * buttons are drawn in the space it leaves; a tap on a button goes to the
 * SwipeMenuItemClickListener, a tap elsewhere closes the menu, and a tap on a row with no menu
 * open goes to the SwipeItemClickListener. One row's menu is open at a time.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator mMenuCreator;
    private SwipeMenuItemClickListener mMenuItemClickListener;
    private SwipeItemClickListener mItemClickListener;

    private final int mTouchSlop;
    private final GestureDetector mTapDetector;

    /** The row that is swiped or has its menu open, its menus and how far it is moved. */
    private View mSwipedChild;
    private SwipeMenu mLeftMenu;
    private SwipeMenu mRightMenu;
    private float mOffset;
    private ValueAnimator mAnimator;

    private float mDownX;
    private float mDownY;
    private float mDownOffset;
    private View mDownChild;
    private boolean mSwiping;
    private boolean mTapOnMenu;
    private boolean mClosingTouch;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return false;
            }
        });
        // Menu buttons in this stub are not views: this decoration paints them behind the row, and
        // the row itself is slid with setTranslationX. The library instead wraps each row in its
        // own swipe layout that holds real button views, so a row here gets no extra parent view
        // and its translationX is changed while it is swiped.
        addItemDecoration(new MenuPainter());
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                if (view == mSwipedChild) {
                    resetSwipe();
                }
            }
        });
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** Closes the open menu, if any. */
    void closeMenu() {
        animateOffset(0);
    }

    private boolean isMenuOpen() {
        return mSwipedChild != null && mOffset != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        mTapDetector.onTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mSwiping = false;
                mTapOnMenu = false;
                mClosingTouch = false;
                mDownChild = findChildViewUnder(e.getX(), e.getY());
                if (isMenuOpen()) {
                    if (menuButtonAt(e.getX(), e.getY()) >= 0) {
                        mTapOnMenu = true;
                        return true;
                    }
                    if (mDownChild != mSwipedChild) {
                        mClosingTouch = true;
                        closeMenu();
                        return true;
                    }
                    mDownOffset = mOffset;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipeIfMoved(e)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mTapOnMenu || mClosingTouch) {
            if (e.getActionMasked() == MotionEvent.ACTION_UP && mTapOnMenu) {
                int button = menuButtonAt(e.getX(), e.getY());
                if (button >= 0) {
                    clickMenuButton(button);
                }
            }
            return true;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mSwiping || startSwipeIfMoved(e)) {
                    float offset = mDownOffset + e.getX() - mDownX;
                    int leftWidth = mLeftMenu != null ? mLeftMenu.widthPx() : 0;
                    int rightWidth = mRightMenu != null ? mRightMenu.widthPx() : 0;
                    moveTo(Math.max(-rightWidth, Math.min(leftWidth, offset)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    settle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /** Starts swiping the row under the finger once it has moved sideways far enough. */
    private boolean startSwipeIfMoved(MotionEvent e) {
        if (mSwiping) {
            return true;
        }
        float dx = e.getX() - mDownX;
        float dy = e.getY() - mDownY;
        if (mDownChild == null || Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        if (mDownChild != mSwipedChild) {
            if (!prepareMenus(mDownChild)) {
                return false;
            }
            mDownOffset = 0;
        }
        boolean hasMenuThatWay = dx < 0 ? mRightMenu.widthPx() > 0 || mOffset > 0
                : mLeftMenu.widthPx() > 0 || mOffset < 0;
        if (!hasMenuThatWay) {
            return false;
        }
        mSwiping = true;
        mDownX = e.getX();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /** Builds the menus of this row; false when it has none. */
    private boolean prepareMenus(View child) {
        if (mMenuCreator == null) {
            return false;
        }
        ViewHolder holder = getChildViewHolder(child);
        SwipeMenu left = new SwipeMenu();
        SwipeMenu right = new SwipeMenu();
        mMenuCreator.onCreateMenu(left, right, holder.getItemViewType());
        if (left.getMenuItems().isEmpty() && right.getMenuItems().isEmpty()) {
            return false;
        }
        if (mSwipedChild != null && mSwipedChild != child) {
            mSwipedChild.setTranslationX(0);
        }
        mSwipedChild = child;
        mLeftMenu = left;
        mRightMenu = right;
        mOffset = 0;
        return true;
    }

    private void settle() {
        if (mOffset < 0) {
            int width = mRightMenu.widthPx();
            animateOffset(-mOffset > width / 2f ? -width : 0);
        } else if (mOffset > 0) {
            int width = mLeftMenu.widthPx();
            animateOffset(mOffset > width / 2f ? width : 0);
        }
    }

    private void moveTo(float offset) {
        mOffset = offset;
        if (mSwipedChild != null) {
            mSwipedChild.setTranslationX(offset);
        }
        invalidate();
    }

    private void animateOffset(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mSwipedChild == null) {
            return;
        }
        if (!isAttachedToWindow() || mOffset == target) {
            moveTo(target);
            if (target == 0) {
                resetSwipe();
            }
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(animation -> {
            moveTo((float) animation.getAnimatedValue());
            if (animation.getAnimatedFraction() >= 1f && target == 0) {
                resetSwipe();
            }
        });
        mAnimator.start();
    }

    private void resetSwipe() {
        if (mSwipedChild != null) {
            mSwipedChild.setTranslationX(0);
        }
        mSwipedChild = null;
        mLeftMenu = null;
        mRightMenu = null;
        mOffset = 0;
        invalidate();
    }

    /** The open menu's side and the bounds of its buttons, in order. */
    private Rect[] buttonBounds() {
        if (!isMenuOpen()) {
            return new Rect[0];
        }
        SwipeMenu menu = mOffset < 0 ? mRightMenu : mLeftMenu;
        View child = mSwipedChild;
        int top = child.getTop();
        int bottom = child.getBottom();
        int x = mOffset < 0 ? (int) (child.getRight() + mOffset) : child.getLeft();
        Rect[] bounds = new Rect[menu.getMenuItems().size()];
        for (int i = 0; i < bounds.length; i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            int width = item.widthPx();
            int height = item.getHeight() > 0 ? Math.min(item.getHeight(), bottom - top) : bottom - top;
            int itemTop = top + (bottom - top - height) / 2;
            bounds[i] = new Rect(x, itemTop, x + width, itemTop + height);
            x += width;
        }
        return bounds;
    }

    private int menuButtonAt(float x, float y) {
        Rect[] bounds = buttonBounds();
        for (int i = 0; i < bounds.length; i++) {
            if (bounds[i].contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    private void clickMenuButton(int button) {
        if (mMenuItemClickListener == null || mSwipedChild == null) {
            return;
        }
        int direction = mOffset < 0 ? RIGHT_DIRECTION : LEFT_DIRECTION;
        int adapterPosition = getChildAdapterPosition(mSwipedChild);
        mMenuItemClickListener.onItemClick(new SwipeMenuBridge(this, direction, adapterPosition, button));
    }

    private void onTap(float x, float y) {
        if (mTapOnMenu || mClosingTouch) {
            return;
        }
        if (isMenuOpen()) {
            closeMenu();
            return;
        }
        if (mItemClickListener == null) {
            return;
        }
        View child = findChildViewUnder(x, y);
        if (child != null) {
            int position = getChildAdapterPosition(child);
            if (position != NO_POSITION) {
                mItemClickListener.onItemClick(child, position);
            }
        }
    }

    /** Draws the buttons of the menu in the space the moved row leaves. */
    private class MenuPainter extends ItemDecoration {
        private final Paint mPaint = new Paint();

        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull State state) {
            if (!isMenuOpen()) {
                return;
            }
            SwipeMenu menu = mOffset < 0 ? mRightMenu : mLeftMenu;
            Rect[] bounds = buttonBounds();
            for (int i = 0; i < bounds.length; i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                mPaint.setColor(item.getBackgroundColor());
                canvas.drawRect(bounds[i], mPaint);
                Drawable image = item.getImage();
                if (image != null) {
                    int w = image.getIntrinsicWidth() > 0 ? image.getIntrinsicWidth() : bounds[i].height() / 3;
                    int h = image.getIntrinsicHeight() > 0 ? image.getIntrinsicHeight() : bounds[i].height() / 3;
                    int cx = bounds[i].centerX();
                    int cy = bounds[i].centerY();
                    image.setBounds(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
                    image.draw(canvas);
                }
            }
        }
    }
}
