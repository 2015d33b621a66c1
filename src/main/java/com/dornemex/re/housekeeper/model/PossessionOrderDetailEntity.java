package com.dornemex.re.housekeeper.model;

/**
 * The answer carrying a room's hand-over order.
 */
public class PossessionOrderDetailEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public BaseEntity.ResultEntity resultEntity = new BaseEntity.ResultEntity();
    public PossessionOrderEntity possessionOrder = new PossessionOrderEntity();
}
