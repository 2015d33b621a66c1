/*
 * Stand-in for LoadSir (com.kingja.loadsir.callback): one state a LoadService can show in place of
 * its target view (loading, empty, error...), made from the layout onCreateView() names. A tap on
 * the state's view asks the OnReloadListener to load again.
 */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {

    private View mRootView;

    /** The layout this state shows. */
    protected abstract int onCreateView();

    /** The state's view, inflated once; taps on it go to the reload listener. */
    public View getRootView(Context context, ViewGroup parent, final OnReloadListener listener) {
        if (mRootView == null) {
            mRootView = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
            mRootView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onReload(v);
                }
            });
        }
        return mRootView;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
