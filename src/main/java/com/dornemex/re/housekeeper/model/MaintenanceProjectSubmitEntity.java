package com.dornemex.re.housekeeper.model;

/**
 * The result entered for a maintenance task, kept in a table of its own until it is uploaded. It
 * holds the same columns as the task (MaintenanceProjectSubmitDao.toSubmitEntity copies them) and
 * the same key, equPartIdAddPlanDate.
 */
public class MaintenanceProjectSubmitEntity extends MaintenanceProjectEntity {
    private static final long serialVersionUID = 1L;
}
