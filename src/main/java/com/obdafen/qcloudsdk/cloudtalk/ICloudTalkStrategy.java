package com.obdafen.qcloudsdk.cloudtalk;

import android.content.Context;
import android.view.ViewGroup;

import com.obdafen.qcloudsdk.cloudtalk.call.IDialer;
import com.obdafen.qcloudsdk.cloudtalk.call.IReceiver;

/**
 * 音视频策略，由策略各自实现，如果新增了音视频平台，分别（声网，腾讯）
 */
public interface ICloudTalkStrategy {

    /**
     * 获取到策略的名称，需要唯一值
     * "agora","tencentV2"
     *
     * @return 策略名称
     */
    String getStrategyName();

    /**
     * 构建Dialer，给拨打 Activity使用
     *
     * @param context       上下文context，以Activity为准
     * @param localViewGroup  发起端渲染区域
     * @param remoteViewGroup 接受端视频形象区域
     * @return Dialer
     */
    IDialer buildDialer(Context context, ViewGroup localViewGroup, ViewGroup remoteViewGroup);

    /**
     * 构建Receiver，给接听 Activity使用
     *
     * @param context         上下文context，以Activity为准
     * @param localViewGroup  接受端视频形象区域
     * @param remoteViewGroup 发起端渲染区域
     * @param receiverId      通话对方用户Id
     * @return Receiver
     */
    IReceiver buildReceiver(Context context, ViewGroup localViewGroup,
                            ViewGroup remoteViewGroup, String receiverId);
}
