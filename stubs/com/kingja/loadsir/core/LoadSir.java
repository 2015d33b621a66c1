/*
 * Stand-in for LoadSir (com.kingja.loadsir.core): holds the states (callbacks) that the app adds
 * once through beginBuilder()...commit(), and registers views: a LoadLayout takes the view's place
 * in its parent (same index and layout params) with the view inside, and the returned LoadService
 * switches what shows there. The content shows first.
 */
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {

    private static volatile LoadSir sDefault;

    private final List<Class<? extends Callback>> mCallbacks = new ArrayList<>();

    public static LoadSir getDefault() {
        if (sDefault == null) {
            synchronized (LoadSir.class) {
                if (sDefault == null) {
                    sDefault = new LoadSir();
                }
            }
        }
        return sDefault;
    }

    public LoadService register(View target, Callback.OnReloadListener onReloadListener) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = 0;
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (parent != null) {
            index = parent.indexOfChild(target);
            parent.removeView(target);
        }
        LoadLayout loadLayout = new LoadLayout(target.getContext(), target, onReloadListener, mCallbacks);
        if (parent != null) {
            if (params != null) {
                parent.addView(loadLayout, index, params);
            } else {
                parent.addView(loadLayout, index);
            }
        }
        return new LoadService(loadLayout);
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /** Collects the states that registered views can show. */
    public static class Builder {
        private final List<Class<? extends Callback>> mCallbacks = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            mCallbacks.add(callback.getClass());
            return this;
        }

        /** Makes these the states of LoadSir.getDefault(). */
        public void commit() {
            LoadSir loadSir = getDefault();
            synchronized (loadSir.mCallbacks) {
                loadSir.mCallbacks.clear();
                loadSir.mCallbacks.addAll(mCallbacks);
            }
        }
    }
}
