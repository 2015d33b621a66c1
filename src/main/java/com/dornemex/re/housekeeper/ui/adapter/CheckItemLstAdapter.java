package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;

import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * The check items to pick from; the current one is marked. Picking one returns it to the caller
 * as "CheckItemEntity", with the caller's "indexId" (the form row that asked).
 */
public class CheckItemLstAdapter extends PickLstAdapter<CheckItemEntity> {

    public CheckItemLstAdapter(PullToRefreshListView listView, Activity activity, ArrayList<CheckItemEntity> entities,
                               CheckItemEntity current) {
        super(listView, activity, entities, current, "CheckItemEntity");
    }

    @Override
    protected String idOf(CheckItemEntity entity) {
        return entity.id;
    }

    @Override
    protected String nameOf(CheckItemEntity entity) {
        return entity.name;
    }
}
