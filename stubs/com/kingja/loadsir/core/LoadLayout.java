/*
 * Stand-in for LoadSir (com.kingja.loadsir.core): the frame that takes the target view's place
 * and shows either the target (SuccessCallback) or the view of one of the states added to
 * LoadSir. Each frame makes its own object of a state's class on first use and keeps it.
 */
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadLayout extends FrameLayout {

    private final Map<Class<? extends Callback>, Callback> mCallbacks = new HashMap<>();
    private final View mTargetView;
    private final Callback.OnReloadListener mReloadListener;
    private final List<Class<? extends Callback>> mAdded;

    LoadLayout(Context context, View targetView, Callback.OnReloadListener reloadListener,
               List<Class<? extends Callback>> added) {
        super(context);
        mAdded = added;
        mTargetView = targetView;
        mReloadListener = reloadListener;
        addView(targetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    Callback callbackOf(Class<? extends Callback> type) {
        Callback callback = mCallbacks.get(type);
        if (callback == null) {
            if (!mAdded.contains(type)) {
                throw new IllegalArgumentException("the state " + type.getName() + " was not added to LoadSir");
            }
            try {
                // The state is built by its class's no-argument constructor, so fields set on the
                // object given to addCallback are lost; LoadSir copies that object instead.
                callback = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot make the state " + type.getName(), e);
            }
            mCallbacks.put(type, callback);
        }
        return callback;
    }

    /**
     * Views change on the calling thread here, while LoadSir moves the switch to the main thread
     * when it is called from another thread.
     */
    void showCallback(Class<? extends Callback> type) {
        if (type == SuccessCallback.class) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                if (getChildAt(i) != mTargetView) {
                    removeViewAt(i);
                }
            }
            mTargetView.setVisibility(VISIBLE);
            return;
        }
        View stateView = stateView(type);
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != mTargetView && child != stateView) {
                removeViewAt(i);
            }
        }
        mTargetView.setVisibility(INVISIBLE);
        if (stateView.getParent() != this) {
            addView(stateView);
        }
    }

    View stateView(Class<? extends Callback> type) {
        return callbackOf(type).getRootView(getContext(), this, mReloadListener);
    }
}
