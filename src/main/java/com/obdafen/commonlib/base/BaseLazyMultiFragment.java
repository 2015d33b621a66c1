/*
 * Fragment base that wraps the subclass layout inside a MultipleStateView taken from a shared
 * container layout, then runs initView, initData and setListener from onViewCreated. The view
 * passed to initView is the container, so subclasses find their own views as its descendants.
 */
package com.obdafen.commonlib.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.customview.MultipleStateView;

public abstract class BaseLazyMultiFragment extends Fragment {

    protected MultipleStateView mMultipleStateView ;

    public abstract int setLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View baseLayout = inflater.inflate(R.layout.common_fragment_multiple_layout,container,false);
        mMultipleStateView = baseLayout.findViewById(R.id.multiple_state_view);

        // Inflated with no parent, so layout params are set by hand to fill the state view, and
        // the background is cleared so the container's shows through.
        View view = inflater.inflate(setLayoutId(), null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackground(null);

        if (mMultipleStateView != null){
            mMultipleStateView.addView(view);
            mMultipleStateView.setContentView(view);
            Log.d("print","onCreateView: fragment添加View");
        }else {

            // When the state view is missing, the superclass result is discarded and the container
            // is returned without the subclass content.
            super.onCreateView(inflater, container, savedInstanceState);
        }

        return baseLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        setListener();
    }

    protected void initData() {}

    protected void setListener() {}

    protected abstract void initView(View view);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("printsss","setUserVisibleHint: " + isVisibleToUser);
    }
}
