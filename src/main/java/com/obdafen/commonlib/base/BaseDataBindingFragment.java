/*
 * Fragment base that inflates its layout through DataBindingUtil and keeps the binding in
 * mBinding. Once the activity exists it sets the activity as the binding's lifecycle owner and
 * calls getKeyData, initView, setListener and initData, in that order (setListener comes before
 * initData, unlike BaseActivity). onDestroyView unbinds the binding.
 */
package com.obdafen.commonlib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

public abstract class BaseDataBindingFragment extends Fragment {

    public ViewDataBinding mBinding;
    private View mView;
    private String pageName = getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater,getLayoutId(),container,false);
        mView = mBinding.getRoot();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host activity is the lifecycle owner, so bound LiveData stops updating only when the
        // activity stops, not when this fragment's view does.
        mBinding.setLifecycleOwner(getActivity());

        getKeyData();
        initView(getView());
        setListener();
        initData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBinding != null){
            mBinding.unbind();
        }
    }

    protected void setListener() {

    }

    protected void initData() {

    }

    protected void initView(View view) {

    }

    protected void getKeyData() {

    }

    protected abstract int getLayoutId();
}
