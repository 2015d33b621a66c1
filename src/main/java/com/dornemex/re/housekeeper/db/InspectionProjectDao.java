package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The inspection tasks as downloaded. A task of the safety inspection has isSafeEqu "1"; the
 * others have none.
 */
public class InspectionProjectDao extends BaseDao<InspectionProjectEntity> {

    public InspectionProjectDao() {
        super(InspectionProjectEntity.class);
    }

    /**
     * The tasks of a device for a user in a project on a plan date ("yyyy-MM-dd"), of the safety
     * inspection or of the others.
     */
    public ArrayList<InspectionProjectEntity> findAll(String equId, String userId, String projectId, String planDate,
                                                      boolean isSafeInspection) {
        try {
            QueryBuilder<InspectionProjectEntity, String> builder = getDao().queryBuilder();
            Where<InspectionProjectEntity, String> where = builder.where();
            where.and(where.eq("equId", new SelectArg(equId)),
                    where.eq("userId", new SelectArg(userId)),
                    where.eq("projectId", new SelectArg(projectId)),
                    where.eq("planDate", new SelectArg(planDate)),
                    safeClause(where, isSafeInspection));
            return new ArrayList<>(builder.query());
        } catch (SQLException e) {
            LogUtils.e("InspectionProjectDao.findAll", e);
            return new ArrayList<>();
        }
    }

    /**
     * Deletes the tasks of a user in a project, of the safety inspection or of the others.
     */
    public void delete(String userId, String projectId, boolean isSafeInspection) {
        try {
            DeleteBuilder<InspectionProjectEntity, String> builder = getDao().deleteBuilder();
            Where<InspectionProjectEntity, String> where = builder.where();
            where.and(where.eq("userId", new SelectArg(userId)),
                    where.eq("projectId", new SelectArg(projectId)),
                    safeClause(where, isSafeInspection));
            builder.delete();
        } catch (SQLException e) {
            LogUtils.e("InspectionProjectDao.delete", e);
        }
    }

    /**
     * Adds the clause that picks the safety inspection's tasks, or the others', and gives the
     * where back.
     */
    static <T> Where<T, String> safeClause(Where<T, String> where, boolean isSafeInspection) throws SQLException {
        if (isSafeInspection) {
            return where.eq("isSafeEqu", "1");
        }
        return where.or(where.isNull("isSafeEqu"), where.ne("isSafeEqu", "1"));
    }
}
