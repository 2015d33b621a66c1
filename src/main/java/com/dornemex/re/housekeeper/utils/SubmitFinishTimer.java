/*
 * A CountDownTimer that does nothing on its ticks. When it finishes, it re-enables the submit
 * button, hides its progress bar, and restores and re-renders the unit tab view. It then shows a
 * success toast and opens the H5 detail page of the first room it was given. The caller must
 * construct and start it; every view and entity it uses is captured in the constructor.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.model.UnitEntity;
import com.dornemex.re.housekeeper.widget.UnitTabViewV2;

import java.util.ArrayList;

/**
 * 提交完成后重置界面并打开房间详情
 *
 */
public class SubmitFinishTimer extends CountDownTimer {

	private Activity mActivity;//执行实例
	private UnitTabViewV2 mTabView;
	private View submitBtn;// 提交按钮
	private ProgressBar submitPb;// 提交动画
	private RoomEntity currentRoomEntity;// 当前所选房间实体
	private View selectV,noChoiceV,editBarV,submitV;//虚拟栏,非编辑栏，编辑栏位置调整,提交按钮
	private UnitEntity unitEntity;//当前单元实体
	private String meterType;//抄表类型
	private String appMeterChargeBut;//判断单元后续时候控制界面

	/**
	 * @param millisInFuture 总计时长
	 * @param countDownInterval 间隔时间
	 */
	public SubmitFinishTimer(long millisInFuture, long countDownInterval,Activity mActivity, UnitTabViewV2 mTabView, 
			View submitBtn,ProgressBar submitPb, ArrayList<RoomEntity> roomList,
			View selectV,View noChoiceV,View editBarV,View submitV,UnitEntity unitEntity,String meterType,String appMeterChargeBut) {
		super(millisInFuture, countDownInterval);
		this.mActivity = mActivity;
		this.mTabView = mTabView;
		// Only the first room is kept, so roomList must contain at least one entry or the
		// constructor throws.
		this.currentRoomEntity = roomList.get(0);
		this.submitBtn = submitBtn;
		this.submitPb = submitPb;
		this.selectV = selectV;
		this.noChoiceV = noChoiceV;
		this.editBarV = editBarV;
		this.submitV = submitV;
		this.unitEntity = unitEntity;
		this.meterType = meterType;
		this.appMeterChargeBut = appMeterChargeBut;
	}

	@Override
	public void onFinish() {
		submitBtn.setClickable(true);
		submitPb.setVisibility(View.GONE);// 提交滚动条隐藏
		// dealCancel receives the four layout views to restore, and renderDataLst then reloads the
		// unit's data with the captured meter type and flag.
		mTabView.dealCancel(selectV,noChoiceV,editBarV,submitV);
		mTabView.renderDataLst(unitEntity, meterType, appMeterChargeBut);// 重置数据到默认
		Toast.makeText(mActivity, mActivity.getString(R.string.checked_room_submit_success_hint), Toast.LENGTH_SHORT).show();
		// The detail URL is the server base, then the H5 path header, "?", the H5 params, the H5
		// query, and "/detail/{roomId}/{customerID}" of the kept room.
		String mUrl = ConstantUtil.getNET_URL()+ConstantUtil.getH5_PATH_HEADER()+"?"+TargetDetailUtil.getH5_PARAMS(mActivity)+ConstantUtil.getH5_QUERY()+"/detail/"+currentRoomEntity.roomId+"/"+currentRoomEntity.customerID;
		TargetDetailUtil.start(mActivity, mUrl);
	}

	/**
	 * Ticks are ignored, so countDownInterval has no visible effect; only the total duration
	 * matters.
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		
	}

}
