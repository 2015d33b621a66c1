package com.dornemex.re.housekeeper.model;

/**
 * The result entered for an inspection task, kept in a table of its own until it is uploaded. It
 * holds the same columns as the task (InspectionProjectSubmitDao.toSubmitEntity copies them) and
 * the same key, idAddPlanDate.
 */
public class InspectionProjectSubmitEntity extends InspectionProjectEntity {
    private static final long serialVersionUID = 1L;
}
