/*
 * Shows the details of one inspection record: who inspected and when, its status and type as text,
 * its remark, its photos in a horizontal list and its approval steps in a vertical list. initView
 * binds the views once the layout is inflated. initData must run after initView, because it writes
 * to those views. Sections with nothing to show are hidden.
 */
package com.obdafen.module_renovation.check.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.commonlib.base.BaseLazyMultiFragment;
import com.obdafen.module_renovation.R;
import com.obdafen.module_renovation.check.adapter.CheckFlowPicAdapter;
import com.obdafen.module_renovation.check.adapter.CheckFlowRecordAdapter;
import com.obdafen.module_renovation.check.view.ItemMenuView;
import com.obdafen.module_renovation.network.bean.RenovationCheckOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class RennovationCheckPollingRecordFragment extends BaseLazyMultiFragment {
    private ItemMenuView check_man;
    private ItemMenuView check_state;
    private ItemMenuView check_type;
    private ItemMenuView check_remark;
    private RecyclerView recycle_pic;
    private LinearLayout record_content;
    private RecyclerView recycle_record;
    private TextView tv_pic;

    @Override
    protected void initView(View view) {
        check_man = (ItemMenuView) view.findViewById(R.id.check_man);
        check_state = (ItemMenuView) view.findViewById(R.id.check_state);
        check_type = (ItemMenuView) view.findViewById(R.id.check_type);
        check_remark = (ItemMenuView) view.findViewById(R.id.check_remark);
        recycle_pic = (RecyclerView) view.findViewById(R.id.recycle_pic);
        record_content = (LinearLayout) view.findViewById(R.id.record_content);
        recycle_record = (RecyclerView) view.findViewById(R.id.recycle_record);
        tv_pic = (TextView) view.findViewById(R.id.tv_pic);
    }

    @Override
    public int setLayoutId() {
        return R.layout.renovation_fragment_check_polling_layout;
    }

    /**
     * Expects data, its decoratePollingRecord and its approval-step list to be non-null; each is
     * dereferenced without a check.
     */
    public void initData(RenovationCheckOrderInfo data) {
        // The left text gets the already-labelled inspector string from getPollingPeople; the
        // right text gets the raw time.
        check_man.setLeftText(data.decoratePollingRecord.getPollingPeople());
        check_man.setRightText(data.decoratePollingRecord.getPollingTime());
        check_state.setRightText(getPollingState(data.decoratePollingRecord.getPollingStatus()));
        check_type.setRightText(getPollingType(data.decoratePollingRecord.getPollingType()));
        check_remark.setRightText(data.decoratePollingRecord.getPollingExplain());
        // Photos scroll sideways; the approval list below keeps the default vertical orientation.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_pic.setLayoutManager(manager);
        CheckFlowPicAdapter picAdapter = new CheckFlowPicAdapter(getPics(data.decoratePollingRecord.getPollingImgUrl()));
        recycle_pic.setAdapter(picAdapter);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        recycle_record.setLayoutManager(manager1);
        CheckFlowRecordAdapter recordAdapter = new CheckFlowRecordAdapter(data.getDecoratePollingCheckSpList());
        recycle_record.setAdapter(recordAdapter);
        // Hides only the photo title; the photo list itself stays attached with an empty adapter.
        if (getPics(data.decoratePollingRecord.getPollingImgUrl()).size() == 0) {
            tv_pic.setVisibility(View.GONE);
        }
        // With no approval steps, the whole record section is hidden.
        if (data.decoratePollingCheckSpList.size() == 0) {
            record_content.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty input gives an empty list. Otherwise the string is split on commas:
     * "a.jpg,b.jpg" gives two entries, "a.jpg,,b.jpg" gives three with an empty middle one, and
     * "a.jpg," gives one because String.split drops trailing empty strings.
     */
    private List<String> getPics(String pics) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(pics)) {
            return list;
        }
        String[] arr = pics.split(",");
        for (int i = 0; i < arr.length; i++) {
            list.add(arr[i]);
        }
        return list;
    }

    /**
     * 1 maps to the normal label, 2 to the abnormal label, and any other value, including an unset
     * 0, to an empty string.
     */
    private String getPollingState(int type) {
        if (type == 1) {
            return "正常";
        } else if (type == 2) {
            return "不正常";
        } else {
            return "";
        }
    }

    /**
     * 1 maps to general inspection, 2 to acceptance inspection, and other values to an empty
     * string.
     */
    private String getPollingType(int type) {
        if (type == 1) {
            return "一般巡检";
        } else if (type == 2) {
            return "验收巡检";
        } else {
            return "";
        }
    }
}
