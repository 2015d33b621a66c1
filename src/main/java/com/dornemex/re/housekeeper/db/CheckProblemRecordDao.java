package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.CheckProblemRecordEntity;

import java.util.ArrayList;

/**
 * The history of each room-check problem, one record per action.
 */
public class CheckProblemRecordDao extends BaseDao<CheckProblemRecordEntity> {

    public CheckProblemRecordDao() {
        super(CheckProblemRecordEntity.class);
    }

    /**
     * The problem's records, oldest first.
     */
    public ArrayList<CheckProblemRecordEntity> findByCheckProblemId(String checkProblemId, String userId, String projectId) {
        return queryWhere(Columns.of("checkProblemId", checkProblemId, "userId", userId, "projectId", projectId),
                "_index", true);
    }
}
