package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The devices downloaded for device inspection.
 */
public class InspectEquipmentDao extends BaseDao<InspectEquipmentEntity> {

    public InspectEquipmentDao() {
        super(InspectEquipmentEntity.class);
    }

    public ArrayList<InspectEquipmentEntity> queryAllByEquTypeID(String equTypeID) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("equTypeID", equTypeID);
        return queryWhere(where, "equName", true);
    }

    /**
     * The device with this device id (equID, the code on its label), or null.
     */
    @Override
    public InspectEquipmentEntity queryByID(String equID) {
        if (equID == null) {
            return null;
        }
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("equID", equID);
        return queryFirstWhere(where);
    }
}
