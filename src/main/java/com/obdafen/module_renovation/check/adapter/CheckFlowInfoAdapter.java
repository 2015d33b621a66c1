/*
 * Binds each DecoratePollingRecord to a flow item showing inspector and time, state and type
 * labels, the explanation text and a horizontal strip of pictures. The comma-separated image
 * string is split into a list that feeds a nested CheckFlowPicAdapter, and the picture caption is
 * hidden when that list is empty.
 */
package com.obdafen.module_renovation.check.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.module_renovation.R;
import com.obdafen.module_renovation.check.bean.DecoratePollingRecord;
import com.obdafen.module_renovation.check.view.ItemMenuView;

import java.util.ArrayList;
import java.util.List;

public class CheckFlowInfoAdapter extends BaseQuickAdapter<DecoratePollingRecord, BaseViewHolder> {

    public CheckFlowInfoAdapter(List<DecoratePollingRecord> data) {
        super(R.layout.renovation_item_check_flow, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DecoratePollingRecord item) {
        ItemMenuView v_man = (ItemMenuView)helper.getView(R.id.check_man);
        ItemMenuView v_state = (ItemMenuView)helper.getView(R.id.check_state);
        ItemMenuView v_type = (ItemMenuView)helper.getView(R.id.check_type);
        ItemMenuView v_remark = (ItemMenuView)helper.getView(R.id.check_remark);
        TextView v_pic_text = helper.getView(R.id.tv_pic);

        v_man.setLeftText(item.getPollingPeople());
        v_man.setRightText(item.getPollingTime());

        v_state.setRightText(getPollingState(item.getPollingStatus()));
        v_type.setRightText(getPollingType(item.getPollingType()));
        v_remark.setRightText(item.getPollingExplain());

        RecyclerView checkPicList = helper.getView(R.id.recycle_pic);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        // 设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        checkPicList.setLayoutManager(layoutManager);
        // 设置适配器
        checkPicList.setAdapter(new CheckFlowPicAdapter(getPics(item.getPollingImgUrl())));
        // getPics runs a second time here with the same result. Example: "a.jpg,b.jpg" gives two
        // pictures and a visible caption, while null or "" gives none and the caption is GONE.
        if (getPics(item.getPollingImgUrl()).size()==0){
            v_pic_text.setVisibility(View.GONE);
        }else{
            v_pic_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns an empty list for null or empty input. Otherwise String.split drops trailing empty
     * pieces, so "a,b," gives [a, b], while "a,,b" still keeps an empty middle entry.
     */
    private List<String> getPics(String pics){
        List<String> picList = new ArrayList<>();
        if (TextUtils.isEmpty(pics))
            return picList;

        String[] subString = pics.split(",");

        for(String pic: subString){
           picList.add(pic);
        }
        return picList;
    }

    /**
     * Only 1 and 2 have labels; any other value returns "", which leaves the state row blank.
     */
    private String getPollingState(int pollingState){
        if(pollingState == 1){
            return "正常";
        }else if(pollingState == 2){
            return "不正常";
        }else{
            return "";
        }
    }

    /**
     * Same scheme as getPollingState: 1 and 2 map to the two type labels, and anything else gives
     * "".
     */
    private String getPollingType(int pollingType){
        if(pollingType == 1){
            return "一般巡检";
        }else if(pollingType == 2){
            return "验收巡检";
        }else{
            return "";
        }
    }
}
