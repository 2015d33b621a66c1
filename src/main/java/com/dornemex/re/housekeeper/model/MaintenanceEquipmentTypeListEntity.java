package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

/**
 * The device types of the equipment maintenance and the project's photo rules for it.
 */
public class MaintenanceEquipmentTypeListEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public ArrayList<MaintenanceEquipmentTypeEntity> dataList = new ArrayList<>();

    /**
     * A device type of the maintenance: whether a photo is asked for (maiIsPhoto) and whether the
     * photo must be taken with the camera only (maiIsPhotographOnly), "1" for yes.
     */
    public static class MaintenanceEquipmentTypeEntity extends BaseEntity {
        private static final long serialVersionUID = 1L;

        @DatabaseField(id = true)
        public String equTypeID = "";
        @DatabaseField
        public String name = "";
        @DatabaseField
        public String maiIsPhoto = "";
        @DatabaseField
        public String maiIsPhotographOnly = "";
        @DatabaseField
        public String ecId = "";
        @DatabaseField
        public String userId = "";
        @DatabaseField
        public String userName = "";
        @DatabaseField
        public String projectId = "";
    }
}
