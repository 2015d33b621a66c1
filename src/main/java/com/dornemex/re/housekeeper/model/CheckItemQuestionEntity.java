/*
 * Stores a typical problem of a check item as a table row. Every field is a column whose default
 * is an empty string.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A typical problem (问题描述) of a check item. _id is checkItemId + "_" + id.
 */
public class CheckItemQuestionEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * The key joins the item and question ids, so a question listed under two items gives two
     * rows.
     */
    @DatabaseField(id = true)
    public String _id = "";
    @DatabaseField
    public String id = "";
    @DatabaseField
    public String name = "";
    @DatabaseField
    public String checkItemId = "";
    @DatabaseField
    public String ecId = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String userName = "";
    @DatabaseField
    public String projectId = "";
}
