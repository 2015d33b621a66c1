package com.dornemex.re.housekeeper.db;

import android.content.Context;

import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectSubmitEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The maintenance results entered and not yet uploaded, one a task (keyed as the task is, by
 * equPartIdAddPlanDate).
 */
public class MaintenanceProjectSubmitDao extends BaseDao<MaintenanceProjectSubmitEntity> {

    public MaintenanceProjectSubmitDao() {
        super(MaintenanceProjectSubmitEntity.class);
    }

    /**
     * The waiting results of a user.
     */
    public ArrayList<MaintenanceProjectSubmitEntity> findAllByUserId(String userId) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("userId", userId);
        return queryWhere(where);
    }

    /**
     * The task as last entered: the waiting result stored for it, or the task itself when there is
     * none.
     */
    public MaintenanceProjectEntity getSubmitEntityFromDb(MaintenanceProjectEntity entity, Context context) {
        MaintenanceProjectSubmitEntity submitEntity = queryByID(entity.equPartIdAddPlanDate);
        if (submitEntity == null) {
            return entity;
        }
        MaintenanceProjectEntity result = EntityCopier.copy(submitEntity, new MaintenanceProjectEntity());
        result.isCheck = entity.isCheck;
        result.equipmentEnity = entity.equipmentEnity;
        return result;
    }

    /**
     * A copy of the task as the row to keep until its result is uploaded.
     */
    public MaintenanceProjectSubmitEntity toSubmitEntity(MaintenanceProjectEntity entity) {
        return EntityCopier.copy(entity, new MaintenanceProjectSubmitEntity());
    }
}
