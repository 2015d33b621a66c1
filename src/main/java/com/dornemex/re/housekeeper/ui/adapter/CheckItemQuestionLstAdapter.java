package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;

import com.dornemex.re.housekeeper.model.CheckItemQuestionEntity;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * The typical problems of a check item to pick from; the current one is marked. Picking one
 * returns it to the caller as "CheckItemQuestionEntity", with the caller's "indexId" (the form row that asked).
 */
public class CheckItemQuestionLstAdapter extends PickLstAdapter<CheckItemQuestionEntity> {

    public CheckItemQuestionLstAdapter(PullToRefreshListView listView, Activity activity,
                                       ArrayList<CheckItemQuestionEntity> entities, CheckItemQuestionEntity current) {
        super(listView, activity, entities, current, "CheckItemQuestionEntity");
    }

    @Override
    protected String idOf(CheckItemQuestionEntity entity) {
        return entity.id;
    }

    @Override
    protected String nameOf(CheckItemQuestionEntity entity) {
        return entity.name;
    }
}
