package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.model.InspectProjectSubmitEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device inspections (check-ins) waiting to be uploaded.
 */
public class InspectProjectSubmitDao extends BaseDao<InspectProjectSubmitEntity> {

    public InspectProjectSubmitDao() {
        super(InspectProjectSubmitEntity.class);
    }

    /**
     * The waiting check-ins of a user.
     */
    public ArrayList<InspectProjectSubmitEntity> findAllByUserId(String userId) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("userId", userId);
        return queryWhere(where);
    }

    /**
     * A copy of the check-in as the row to keep until it is uploaded.
     */
    public InspectProjectSubmitEntity toSubmitEntity(InspectProjectEntity entity) {
        return EntityCopier.copy(entity, new InspectProjectSubmitEntity());
    }
}
