package com.dornemex.re.housekeeper.db;

import android.content.Context;

import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The downloaded patrol routes. A route read from here comes with its points (dataList), which
 * PatrolTaskDao holds.
 */
public class PatrolTaskLineDao extends BaseDao<PatrolTaskLineEntity> {

    public PatrolTaskLineDao() {
        super(PatrolTaskLineEntity.class);
    }

    /**
     * The routes of a user in a project on a plan date, with their points.
     */
    public ArrayList<PatrolTaskLineEntity> queryAll(String userId, String projectId, String planDate) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("userId", userId);
        where.put("projectId", projectId);
        where.put("planDate", planDate);
        ArrayList<PatrolTaskLineEntity> lines = queryWhere(where);
        PatrolTaskDao taskDao = new PatrolTaskDao();
        for (PatrolTaskLineEntity line : lines) {
            line.dataList = taskDao.findByLine(line.id, userId, projectId, line.planDate);
        }
        return lines;
    }

    /**
     * The same as queryAll; the name is not stored with a route, so it takes no part in the match.
     */
    public ArrayList<PatrolTaskLineEntity> findStuAll(Context context, String userId, String userName, String projectId,
                                                      String planDate) {
        return queryAll(userId, projectId, planDate);
    }

    /**
     * Marks the route (by idAddPlanDate) as having its feedback uploaded.
     */
    public void updateFeedbackByID(String idAddPlanDate) {
        try {
            UpdateBuilder<PatrolTaskLineEntity, String> builder = getDao().updateBuilder();
            builder.updateColumnValue("isUploadedFeedback", 1);
            builder.where().eq("idAddPlanDate", new SelectArg(idAddPlanDate));
            builder.update();
        } catch (SQLException e) {
            LogUtils.e("updateFeedbackByID", e);
        }
    }

    /**
     * Deletes the routes of a user in a project on a plan date.
     */
    public void deleteAllByPlanDate(String userId, String projectId, String planDate) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("userId", userId);
        where.put("projectId", projectId);
        where.put("planDate", planDate);
        deleteWhere(where);
    }
}
