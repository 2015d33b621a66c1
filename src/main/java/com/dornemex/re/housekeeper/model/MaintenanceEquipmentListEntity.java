/*
 * Wraps the downloaded devices to maintain. Each device is an ORMLite row keyed by device id and
 * plan date, and carries its maintenance tasks in a list that is not stored with it.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;
import java.util.ArrayList;

/**
 * The devices to maintain, as downloaded.
 */
public class MaintenanceEquipmentListEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public ArrayList<MaintenanceEquipmentEntity> dataList = new ArrayList<>();

    /**
     * A device to maintain on a plan date. equIdAddPlanDate keys the row.
     */
    public static class MaintenanceEquipmentEntity extends BaseEntity {
        private static final long serialVersionUID = 1L;

        /** equId + "_" + planDate */
        @DatabaseField(id = true)
        public String equIdAddPlanDate = "";
        /**
         * The bare device id. The key joins it with planDate, so device "e1" planned on dates X
         * and Y is stored as the two rows "e1_X" and "e1_Y".
         */
        @DatabaseField
        public String equId = "";
        @DatabaseField
        public String equName = "";
        @DatabaseField
        public String equNumber = "";
        @DatabaseField
        public String installAddress = "";
        @DatabaseField
        public String planDate = "";
        @DatabaseField
        public String status = "";
        @DatabaseField
        public String ecId = "";
        @DatabaseField
        public String userId = "";
        @DatabaseField
        public String userName = "";
        @DatabaseField
        public String projectId = "";
        /**
         * Not a column, so this starts empty and comes back empty from a database read; the caller
         * must fill it.
         */
        public ArrayList<MaintenanceProjectEntity> mainProList = new ArrayList<>();
    }
}
