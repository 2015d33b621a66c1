package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.InsCheckValuesEntity;

import java.util.ArrayList;

/**
 * The values entered for the check parameters of each inspection task.
 */
public class InsCheckValuesDao extends BaseDao<InsCheckValuesEntity> {

    public InsCheckValuesDao() {
        super(InsCheckValuesEntity.class);
    }

    /**
     * Stores the value, replacing the one entered before for the same task and parameter.
     */
    public void add(InsCheckValuesEntity entity) {
        insertOrUpdate(entity);
    }

    public ArrayList<InsCheckValuesEntity> queryByID(String taskID, String paramID) {
        return queryWhere(Columns.of("taskID", taskID, "paramID", paramID));
    }
}
