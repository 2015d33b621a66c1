package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.PatrolFeedbackEntity;

/**
 * The feedback saved for overdue patrol lines, by line id.
 */
public class PatrolFeedbackDao extends BaseDao<PatrolFeedbackEntity> {

    public PatrolFeedbackDao() {
        super(PatrolFeedbackEntity.class);
    }
}
