/*
 * Keeps the check parameters downloaded for each device, keyed by equipID: rows are added or
 * replaced one at a time, cleared per device, and read back per device.
 */
package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.InsCheckParamsEntity;

import java.util.ArrayList;

/**
 * The check parameters of each device, as downloaded.
 */
public class InsCheckParamsDao extends BaseDao<InsCheckParamsEntity> {

    public InsCheckParamsDao() {
        super(InsCheckParamsEntity.class);
    }

    public void add(InsCheckParamsEntity entity) {
        insertOrUpdate(entity);
    }

    public void deleteByEquID(String equId) {
        deleteWhere(Columns.of("equipID", equId));
    }

    /**
     * The device's parameters.
     */
    public ArrayList<InsCheckParamsEntity> query(String equId) {
        // True gives ascending paramsID order, as the oldest-first list ordered by submitTime
        // elsewhere shows.
        return queryWhere(Columns.of("equipID", equId), "paramsID", true);
    }
}
