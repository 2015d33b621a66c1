package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.InspectProjectEntity;

/**
 * The device inspections (check-ins) as last known.
 */
public class InspectProjectDao extends BaseDao<InspectProjectEntity> {

    public InspectProjectDao() {
        super(InspectProjectEntity.class);
    }
}
