package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.InspectionRecordEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The past inspections of each device's inspection items.
 */
public class InspectionRecordDao extends BaseDao<InspectionRecordEntity> {

    public InspectionRecordDao() {
        super(InspectionRecordEntity.class);
    }

    /**
     * The newest inspection of each of the device's items, in the order the items were first done.
     */
    public ArrayList<InspectionRecordEntity> getsTheLastRecordOfAllItems(String equID, String userId, String projectId) {
        Map<String, InspectionRecordEntity> last = new LinkedHashMap<>();
        for (InspectionRecordEntity record : queryWhere(Columns.of("equID", equID, "userId", userId,
                "projectId", projectId), "performDate", true)) {
            last.put(record.equProID, record);
        }
        return new ArrayList<>(last.values());
    }
}
