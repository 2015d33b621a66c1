package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.CheckProblemNumberEntity;

import java.util.ArrayList;

/**
 * The numbers given to problems raised again on return, by the problem they were raised on.
 */
public class CheckProblemNumberDao extends BaseDao<CheckProblemNumberEntity> {

    public CheckProblemNumberDao() {
        super(CheckProblemNumberEntity.class);
    }

    public ArrayList<CheckProblemNumberEntity> findByCheckProblemId(String checkProblemId, String ecId, String userId,
                                                                    String userName, String projectId) {
        return queryWhere(Columns.of("checkProblemId", checkProblemId, "ecId", ecId, "userId", userId,
                "projectId", projectId), "number", true);
    }
}
