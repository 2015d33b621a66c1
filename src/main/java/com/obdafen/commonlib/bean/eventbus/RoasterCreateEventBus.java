/*
 * Event holding a reload flag and a type string, both public and set by the only constructor.
 */
package com.obdafen.commonlib.bean.eventbus;

public class RoasterCreateEventBus {

    /**
     *重新加载
     */
    public boolean reload;
    /**
     * 类型
     */
    public String type;


    public RoasterCreateEventBus(boolean reload, String type) {
        this.reload = reload;
        this.type = type;
    }
}
