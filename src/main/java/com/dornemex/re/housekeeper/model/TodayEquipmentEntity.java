package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

/**
 * What a scanned code matched among today's tasks: the devices and their inspection and
 * maintenance tasks, or the single device found for the code.
 */
public class TodayEquipmentEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> inspectionEquipmentEntities = new ArrayList<>();
    public ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> maintenanceEquipmentEntities = new ArrayList<>();
    public ArrayList<InspectionProjectEntity> inspectionTasks = new ArrayList<>();
    public ArrayList<MaintenanceProjectEntity> mainTasks = new ArrayList<>();
    public InspectionEquipmentListEntity.InspectionEquipmentEntity inspectionVagueEntity;
    public InspectionEquipmentListEntity.InspectionEquipmentEntity inspectionTodayEntity;
}
