/*
 * Wraps the downloaded devices to inspect. Each device is an ORMLite row keyed per device and plan
 * date, and carries its inspection tasks in an in-memory list that is not stored.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;
import java.util.ArrayList;

/**
 * The devices to inspect, as downloaded.
 */
public class InspectionEquipmentListEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public ArrayList<InspectionEquipmentEntity> dataList = new ArrayList<>();

    /**
     * A device to inspect on a plan date, with its inspection items (equProList). idAddPlanDate keys
     * the row.
     */
    public static class InspectionEquipmentEntity extends BaseEntity {
        private static final long serialVersionUID = 1L;

        /** id + "_" + planDate */
        @DatabaseField(id = true)
        public String idAddPlanDate = "";
        /**
         * The plain device id. Because the key adds the plan date, one device id "d1" with plan
         * dates X and Y gives two rows, "d1_X" and "d1_Y".
         */
        @DatabaseField
        public String id = "";
        @DatabaseField
        public String name = "";
        @DatabaseField
        public String number = "";
        @DatabaseField
        public String installAddress = "";
        @DatabaseField
        public String equTypeID = "";
        @DatabaseField
        public String equTypeName = "";
        @DatabaseField
        public String planDate = "";
        @DatabaseField
        public String planDelayDate = "";
        @DatabaseField
        public String status = "";
        @DatabaseField
        public String stu = "";
        @DatabaseField
        public String isSafeEqu = "";
        @DatabaseField
        public String ecId = "";
        @DatabaseField
        public String userId = "";
        @DatabaseField
        public String userName = "";
        @DatabaseField
        public String projectId = "";
        public ArrayList<InspectionProjectEntity> equProList = new ArrayList<>();
    }
}
