/*
 * Reads the stored suppliers of one check batch for a user and project, sorted by name, ascending
 * as the true flag asks.
 */
package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.SupplierEntity;

import java.util.ArrayList;

/**
 * The suppliers of each check batch, as downloaded.
 */
public class SupplierDao extends BaseDao<SupplierEntity> {

    public SupplierDao() {
        super(SupplierEntity.class);
    }

    public ArrayList<SupplierEntity> findAll(String checkBatchId, String userId, String projectId) {
        return queryWhere(Columns.of("checkBatchID", checkBatchId, "userId", userId, "projectId", projectId), "name", true);
    }
}
