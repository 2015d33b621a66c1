package com.dornemex.re.housekeeper.model;

/**
 * The answer to a picture upload: the envelope and the comma-separated ids of the stored
 * pictures (idList).
 */
public class SubmitImageResultEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public BaseEntity.ResultEntity resultEntity = new BaseEntity.ResultEntity();
    public String idList = "";
}
