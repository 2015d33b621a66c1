/*
 * Immutable event payload carrying one string, set once in the constructor.
 */
package com.obdafen.estate.config;

public class EventBusVo {

    private String yzOperator;

    public EventBusVo(String yzOperator) {
        this.yzOperator = yzOperator;
    }

    public String getYzOperator() {
        return yzOperator;
    }
}
