/*
 * Shows five shortcut entries that each open a web page through TargetDetailUtil. onClick maps the
 * clicked view to a position from 0 to 4, and getH5Url turns that position into an address built
 * from the configured web base URL, the stored access token and a hash route. The fragment loads
 * no data of its own and has no presenter.
 */
package com.dornemex.re.housekeeper.wojia.main.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;

public class WJServiceFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_wj_service, container, false);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        mView.findViewById(R.id.ll_dianzan).setOnClickListener(this);
        mView.findViewById(R.id.ll_fangxing).setOnClickListener(this);
        mView.findViewById(R.id.ll_shenqin).setOnClickListener(this);
        mView.findViewById(R.id.ll_phone).setOnClickListener(this);
        mView.findViewById(R.id.ll_order).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // Starts empty, so a click from a view not matched below still reaches TargetDetailUtil,
        // with an empty address.
        String h5Url = "";
        if (view.getId() == R.id.ll_dianzan) {
            h5Url = getH5Url(0);
        }  else if (view.getId() == R.id.ll_fangxing) {
            h5Url = getH5Url(1);
        }  else if (view.getId() == R.id.ll_shenqin) {
            h5Url = getH5Url(2);
        }  else if (view.getId() == R.id.ll_phone) {
            h5Url = getH5Url(3);
        } else if (view.getId() == R.id.ll_order) {
            h5Url = getH5Url(4);
        }
        TargetDetailUtil.start(mContext, h5Url);
    }

    /**
     * The token is read from LoginStoreUtil at click time, so each address carries the token
     * stored at that moment; positions outside 0 to 4 return the empty string.
     */
    private String getH5Url(int pos) {
        String url = "";
        switch (pos) {
            // The cases differ only in the route after #/service/; the base URL and the token
            // query are built the same way in each.
            case 0:
                //赞一個
                url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/like"
                        , LoginStoreUtil.getAccessToken(mContext));
                break;
            case 1:
                //放行發布
                url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/release"
                        , LoginStoreUtil.getAccessToken(mContext));
                break;
            case 2:
                //我的申請
                url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/decoration"
                        , LoginStoreUtil.getAccessToken(mContext));
                break;
            case 3:
                //咨詢電話
                url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/phone"
                        , LoginStoreUtil.getAccessToken(mContext));
                break;
            case 4:
                //場地預定
                url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/venue"
                        , LoginStoreUtil.getAccessToken(mContext));
                break;
            default:
                break;
        }
        return url;
    }
}
