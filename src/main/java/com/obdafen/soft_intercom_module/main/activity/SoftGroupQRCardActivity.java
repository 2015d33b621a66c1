/*
 * Shows a group's QR card: the group image, its name and a QR code encoding the group's code.
 * initView reads the group from the "groupCode" intent extra, serializes a GroupCodeBean carrying
 * the type marker soft_talk_group_code and that code to JSON, and renders the JSON as a square QR
 * bitmap. The page stays in its loading state until Glide finishes or fails loading the group
 * image.
 */
package com.obdafen.soft_intercom_module.main.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.customview.MultipleStateView;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.commonlib.utils.QRCodeUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.soft_intercom_module.R;
import com.obdafen.soft_intercom_module.network.bean.GroupCodeBean;
import com.obdafen.soft_intercom_module.network.bean.SoftGroupListBean;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * @Description:  配置群二维码
 */
public class SoftGroupQRCardActivity extends BaseMultipleActivity {
    private StringBuilder sb;
    private ImageView mSoftQrGroupIv;
    private TextView mSoftQrNameTv;
    private Gson mGson;
    /**
     * Group passed as a Serializable extra under "groupCode"; initView needs it non-null, since it
     * reads its code, image and name directly.
     */
    private SoftGroupListBean.GroupListBean bean;
    private String mToJson;
    private Bitmap QRBitmap;
    private Bitmap logo;
    private CircleImageView logoCv;
    private ImageView mSoftGroupQrIv;

    @Override
    protected void initTitle() {
        mTopTvTitle.setText("群二维码名片");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.soft_activity_soft_group_qrcard;
    }

    @Override
    protected void initView() {
        mMultipleStateView.showLoading();
        mGson = new Gson();
        bean = (SoftGroupListBean.GroupListBean) getIntent().getSerializableExtra("groupCode");
        mMultipleStateView = (MultipleStateView) findViewById(R.id.multiple_state_view);
        mSoftQrGroupIv = (ImageView) findViewById(R.id.soft_qr_group_iv);
        mSoftQrNameTv = (TextView) findViewById(R.id.soft_qr_name_tv);
        mSoftGroupQrIv = (ImageView) findViewById(R.id.soft_group_qr_iv);
        logoCv = (CircleImageView) findView(R.id.soft_qr_logo_iv);
        GroupCodeBean groupCodeBean = new GroupCodeBean();
        groupCodeBean.setType("soft_talk_group_code");
        groupCodeBean.setCode(bean.getCode());
        // The QR content is this Gson JSON text of the bean, holding the type marker and the group
        // code.
        mToJson = mGson.toJson(groupCodeBean);
        LoggerUtils.d(mToJson);
        // Width and height are both 260dp converted to pixels, so the code is square.
        QRBitmap = QRCodeUtil.createQRBitmap(UIUtils.dp2px(260), UIUtils.dp2px(260), mToJson);
        mSoftGroupQrIv.setImageBitmap(QRBitmap);
        // The loading state ends once the group image has loaded or failed to load.
        Glide.with(this).asBitmap().load(bean.getImg()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                mMultipleStateView.showContent();
                mSoftQrGroupIv.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                mMultipleStateView.showContent();
            }
        });
        // The name is set straight away and does not wait for the image load.
        mSoftQrNameTv.setText(bean.getName());
    }
}
