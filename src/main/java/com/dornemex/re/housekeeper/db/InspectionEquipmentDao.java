package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The devices to inspect, as downloaded, one row a device and plan date.
 */
public class InspectionEquipmentDao extends BaseDao<InspectionEquipmentListEntity.InspectionEquipmentEntity> {

    public InspectionEquipmentDao() {
        super(InspectionEquipmentListEntity.InspectionEquipmentEntity.class);
    }

    /**
     * The devices of a user in a project planned for the date, of the safety inspection or of the
     * others.
     */
    public ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> findCurrentDate_StuAll(
            String userId, String projectId, String planDate, boolean isSafeInspection) {
        try {
            QueryBuilder<InspectionEquipmentListEntity.InspectionEquipmentEntity, String> builder = getDao().queryBuilder();
            Where<InspectionEquipmentListEntity.InspectionEquipmentEntity, String> where = builder.where();
            where.and(where.eq("userId", new SelectArg(userId)),
                    where.eq("projectId", new SelectArg(projectId)),
                    where.eq("planDate", new SelectArg(planDate)),
                    InspectionProjectDao.safeClause(where, isSafeInspection));
            return new ArrayList<>(builder.query());
        } catch (SQLException e) {
            LogUtils.e("InspectionEquipmentDao.findCurrentDate_StuAll", e);
            return new ArrayList<>();
        }
    }

    /**
     * The devices of a user in a project whose id or number is the code, planned for the date, or
     * for any date when planDate is null.
     */
    public ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> findByCode(
            String code, String userId, String projectId, String planDate, boolean isSafeInspection) {
        try {
            QueryBuilder<InspectionEquipmentListEntity.InspectionEquipmentEntity, String> builder = getDao().queryBuilder();
            Where<InspectionEquipmentListEntity.InspectionEquipmentEntity, String> where = builder.where();
            where.or(where.eq("id", new SelectArg(code)), where.eq("number", new SelectArg(code)));
            where.eq("userId", new SelectArg(userId));
            where.eq("projectId", new SelectArg(projectId));
            InspectionProjectDao.safeClause(where, isSafeInspection);
            int clauses = 4;
            if (planDate != null) {
                where.eq("planDate", new SelectArg(planDate));
                clauses++;
            }
            where.and(clauses);
            return new ArrayList<>(builder.query());
        } catch (SQLException e) {
            LogUtils.e("InspectionEquipmentDao.findByCode", e);
            return new ArrayList<>();
        }
    }

    /**
     * Deletes the devices of a user in a project, of the safety inspection or of the others.
     */
    public void delete(String userId, String projectId, boolean isSafeInspection) {
        try {
            DeleteBuilder<InspectionEquipmentListEntity.InspectionEquipmentEntity, String> builder = getDao().deleteBuilder();
            Where<InspectionEquipmentListEntity.InspectionEquipmentEntity, String> where = builder.where();
            where.and(where.eq("userId", new SelectArg(userId)),
                    where.eq("projectId", new SelectArg(projectId)),
                    InspectionProjectDao.safeClause(where, isSafeInspection));
            builder.delete();
        } catch (SQLException e) {
            LogUtils.e("InspectionEquipmentDao.delete", e);
        }
    }
}
