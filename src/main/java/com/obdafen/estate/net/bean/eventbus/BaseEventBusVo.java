package com.obdafen.estate.net.bean.eventbus;

/**
 * An EventBus event that tells its subscribers what changed by its type (see EventBusConstant).
 */
public class BaseEventBusVo {

    public int type;

    public BaseEventBusVo(int type) {
        this.type = type;
    }
}
