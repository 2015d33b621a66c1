package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.CheckItemQuestionEntity;

import java.util.ArrayList;

/**
 * The typical problems of each check item, as downloaded.
 */
public class CheckItemQuestionDao extends BaseDao<CheckItemQuestionEntity> {

    public CheckItemQuestionDao() {
        super(CheckItemQuestionEntity.class);
    }

    public ArrayList<CheckItemQuestionEntity> findAll(String checkItemId, String ecId, String userId, String userName) {
        return queryWhere(Columns.of("checkItemId", checkItemId, "ecId", ecId, "userId", userId), "id", true);
    }

    public void deleteAll(String userId, String projectId) {
        deleteWhere(Columns.of("userId", userId, "projectId", projectId));
    }
}
