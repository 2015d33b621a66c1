package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.MaintenanceRecordEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The past maintenances of each device's parts.
 */
public class MaintenanceRecordDao extends BaseDao<MaintenanceRecordEntity> {

    public MaintenanceRecordDao() {
        super(MaintenanceRecordEntity.class);
    }

    /**
     * The newest maintenance of each of the device's parts, in the order the parts were first done.
     */
    public ArrayList<MaintenanceRecordEntity> getsTheLastRecordOfAllItems(String equID, String userId, String projectId) {
        Map<String, MaintenanceRecordEntity> last = new LinkedHashMap<>();
        for (MaintenanceRecordEntity record : queryWhere(Columns.of("equID", equID, "userId", userId,
                "projectId", projectId), "performDate", true)) {
            last.put(record.equPartsID, record);
        }
        return new ArrayList<>(last.values());
    }
}
