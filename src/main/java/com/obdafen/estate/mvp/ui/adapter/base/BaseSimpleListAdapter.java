/*
 * Acts as a generic list adapter whose convert chooses the binding by the item's runtime class.
 * Work users, buildings, plain strings, option items, decoration records and patrol records each
 * fill different ids of the given layout. Items of any other type are left unbound. The checks run
 * in a fixed order and the first match wins, so the layout passed in must contain every id that
 * the item type uses.
 */
package com.obdafen.estate.mvp.ui.adapter.base;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.commonlib.bean.vo.BaseOptionVo;
import com.obdafen.commonlib.bean.vo.BuildIdInfoVo;
import com.obdafen.commonlib.bean.vo.DecorationListVo;
import com.obdafen.commonlib.bean.vo.PatrolVo;
import com.obdafen.estate.R;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

import java.util.List;

public class BaseSimpleListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseSimpleListAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (item instanceof WorkUserInfoVo.User) {
            WorkUserInfoVo.User user = (WorkUserInfoVo.User) item;
            helper.setText(R.id.title, user.name);
            // isLogin 0 greys the name and shows 离线 on the right. Any other value restores the
            // normal colour and hides the right label, so a recycled row does not keep the offline
            // look.
            if (user.isLogin == 0) {
                helper.setTextColor(R.id.title, mContext.getResources().getColor(R.color.text_gray_color));
                helper.setVisible(R.id.tv_right, true);
                helper.setTextColor(R.id.tv_right, mContext.getResources().getColor(R.color.text_gray_color));
                helper.setText(R.id.tv_right, "离线");
            } else {
                helper.setTextColor(R.id.title, mContext.getResources().getColor(R.color.common_base_text_color));
                helper.setVisible(R.id.tv_right, false);
            }
        } else if (item instanceof BuildIdInfoVo.Build) {
            BuildIdInfoVo.Build build = (BuildIdInfoVo.Build) item;
            helper.setText(R.id.title, build.name);
        } else if (item instanceof String) {
            String name = (String) item;
            helper.setText(R.id.title, name);
        } else if (item instanceof BaseOptionVo) {
            BaseOptionVo baseOptionVo = (BaseOptionVo) item;
            // A checked option is shown in #2F82FF and others in black, and both cases set the
            // colour so recycled rows reset.
            helper.setTextColor(R.id.title, baseOptionVo.isChecked ? Color.parseColor("#2F82FF") : Color.BLACK);
            helper.setText(R.id.title, baseOptionVo.getName());
        } else if (item instanceof DecorationListVo.Records) {
            DecorationListVo.Records records = (DecorationListVo.Records) item;
            // States 1 and 2 hide process_status, while 3 and 4 show it with blue or red text and
            // border. Any other state leaves the label as the holder last had it.
            switch (records.renovationState) {
                case 1:
                    helper.setVisible(R.id.process_status, false);
                    break;
                case 2:
                    helper.setVisible(R.id.process_status, false);
                    break;
                case 3://验收成功
                    helper.setVisible(R.id.process_status, true);
                    helper.setText(R.id.process_status, "验收成功");
                    helper.setTextColor(R.id.process_status, mContext.getResources().getColor(R.color.base_blue));
                    helper.setBackgroundRes(R.id.process_status, R.drawable.border_stoke_corner_blue_5t);
                    break;
                case 4://验收失败
                    helper.setVisible(R.id.process_status, true);
                    helper.setText(R.id.process_status, "验收失败");
                    helper.setTextColor(R.id.process_status, mContext.getResources().getColor(R.color.red_e31939));
                    helper.setBackgroundRes(R.id.process_status, R.drawable.border_stoke_corner_red_5t);
                    break;
            }
            // Only values 1 to 3 set dec_status, and any other value keeps the text from the
            // holder's previous row.
            switch (records.lastPatrolState) {
                case 1://正常
                    helper.setText(R.id.dec_status, "正常");
                    break;
                case 2://一般违规
                    helper.setText(R.id.dec_status, "一般违规");

                    break;
                case 3://严重违规
                    helper.setText(R.id.dec_status, "严重违规");

                    break;
            }
            // Concatenation means a null ownerName shows as 业主：null.
            helper.setText(R.id.name, "业主：" + records.ownerName);
            helper.setText(R.id.address, records.roomPath);
        } else if (item instanceof PatrolVo.PatrolRecords) {
            PatrolVo.PatrolRecords patrolRecords = (PatrolVo.PatrolRecords) item;
            // Starts empty, so an unknown patrolState leaves only a trailing dash after the names,
            // e.g. personNames A gives A-.
            String status = "";
            switch (patrolRecords.patrolState) {
                case 1://正常
                    status = "正常";
                    break;
                case 2://一般违规
                    status = "一般违规";
                    break;
                case 3://严重违规
                    status = "严重违规";
                    break;
            }
            // Only states 3 and 4 change process_status. Unlike the decoration branch, no case
            // hides it, so other states keep whatever the holder showed last.
            switch (patrolRecords.renovationState) {
                case 3://验收成功
                    helper.setVisible(R.id.process_status, true);
                    helper.setText(R.id.process_status, "验收成功");
                    helper.setTextColor(R.id.process_status, mContext.getResources().getColor(R.color.base_blue));
                    helper.setBackgroundRes(R.id.process_status, R.drawable.border_stoke_corner_blue_5t);
                    break;
                case 4://验收失败
                    helper.setVisible(R.id.process_status, true);
                    helper.setText(R.id.process_status, "验收失败");
                    helper.setTextColor(R.id.process_status, mContext.getResources().getColor(R.color.red_e31939));
                    helper.setBackgroundRes(R.id.process_status, R.drawable.border_stoke_corner_red_5t);
                    break;
            }

            // For example, personNames A with patrolState 2 gives A-一般违规.
            helper.setText(R.id.name, patrolRecords.personNames + "-" + status);
            helper.setText(R.id.time, patrolRecords.patrolTime);
        }
    }

    /**
     * Uses the base adapter's view types, so holders are recycled across rows and header, loading,
     * footer and empty views keep their own types.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
