/*
 * Reads the stored maintenance device types of one ecId, user and project, for screens that list
 * the types.
 */
package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.MaintenanceEquipmentTypeListEntity;

import java.util.ArrayList;

/**
 * The device types of the maintenance downloads, with the project's photo rules.
 */
public class MaintenanceEquipmentTypeDao extends BaseDao<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity> {

    public MaintenanceEquipmentTypeDao() {
        super(MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity.class);
    }

    public ArrayList<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity> findAll(String ecId, String userId,
                                                                                            String userName, String projectId) {
        // Only ecId, userId and projectId must match, and userName plays no part; unlike the
        // inspection types' findAll, ecId is matched here too.
        return queryWhere(Columns.of("ecId", ecId, "userId", userId, "projectId", projectId));
    }
}
