package com.dornemex.re.housekeeper.db;

import android.content.Context;

import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The inspection results entered and not yet uploaded, one a task (keyed as the task is, by
 * idAddPlanDate).
 */
public class InspectionProjectSubmitDao extends BaseDao<InspectionProjectSubmitEntity> {

    public InspectionProjectSubmitDao() {
        super(InspectionProjectSubmitEntity.class);
    }

    /**
     * The waiting results of a user, of the safety inspection or of the others.
     */
    public ArrayList<InspectionProjectSubmitEntity> findAllByUserId(String userId, boolean isSafeInspection) {
        try {
            QueryBuilder<InspectionProjectSubmitEntity, String> builder = getDao().queryBuilder();
            Where<InspectionProjectSubmitEntity, String> where = builder.where();
            where.and(where.eq("userId", new SelectArg(userId)),
                    InspectionProjectDao.safeClause(where, isSafeInspection));
            return new ArrayList<>(builder.query());
        } catch (SQLException e) {
            LogUtils.e("InspectionProjectSubmitDao.findAllByUserId", e);
            return new ArrayList<>();
        }
    }

    /**
     * The waiting results of a user.
     */
    public ArrayList<InspectionProjectSubmitEntity> findAll(String ecId, String userId, String userName) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("ecId", ecId);
        where.put("userId", userId);
        return queryWhere(where);
    }

    /**
     * The task as last entered: the waiting result stored for it, or the task itself when there is
     * none.
     */
    public InspectionProjectEntity getSubmitEntityFromDb(InspectionProjectEntity entity, Context context) {
        InspectionProjectSubmitEntity submitEntity = queryByID(entity.idAddPlanDate);
        if (submitEntity == null) {
            return entity;
        }
        InspectionProjectEntity result = EntityCopier.copy(submitEntity, new InspectionProjectEntity());
        // what is not stored comes from the task as shown
        result.isCheck = entity.isCheck;
        result.checkParams = entity.checkParams;
        result.equipmentEnity = entity.equipmentEnity;
        return result;
    }

    /**
     * A copy of the task as the row to keep until its result is uploaded.
     */
    public InspectionProjectSubmitEntity toSubmitEntity(InspectionProjectEntity entity) {
        return EntityCopier.copy(entity, new InspectionProjectSubmitEntity());
    }
}
