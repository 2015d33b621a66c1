package com.dornemex.re.housekeeper.model;

/**
 * A device inspection (check-in) that could not be uploaded, kept in a table of its own until it
 * is. It holds the same columns as InspectProjectEntity (InspectProjectSubmitDao.toSubmitEntity
 * copies them).
 */
public class InspectProjectSubmitEntity extends InspectProjectEntity {
    private static final long serialVersionUID = 1L;
}
