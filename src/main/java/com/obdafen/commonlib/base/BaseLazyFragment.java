package com.obdafen.commonlib.base;

import android.os.Bundle;
import android.view.View;

/**
 * BaseLazyMultiFragment that loads its data late: lazyInit runs once, the first time the view
 * exists while the fragment is visible to the user (its page is selected in a pager, or it is
 * not in a pager at all).
 */
public abstract class BaseLazyFragment extends BaseLazyMultiFragment {

    private boolean isViewCreated;
    private boolean isLoaded;

    public abstract void lazyInit();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyInit();
    }

    private void tryLazyInit() {
        if (isViewCreated && !isLoaded && getUserVisibleHint() && isResumed()) {
            isLoaded = true;
            lazyInit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isLoaded = false;
    }
}
