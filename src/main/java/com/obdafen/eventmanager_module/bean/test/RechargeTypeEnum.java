/*
 * Maps int codes to enum constants, each carrying a description string.
 */
package com.obdafen.eventmanager_module.bean.test;

public enum RechargeTypeEnum {

    E_BACK(1,"");

    private RechargeTypeEnum(int index,String key){
        this.value = index;
        this.dec = key;
    }

    private String dec;
    private int value;

    public int getValue(){
        return value;
    }

    public String getDec(){
        return this.dec;
    }

    /**
     * Scans values() in order: valueOf(1) returns E_BACK, and any other int returns null, so
     * callers must check the result.
     */
    public static RechargeTypeEnum valueOf(int value){
        for(RechargeTypeEnum rte :RechargeTypeEnum.values()){
            if(value ==rte.value){
                return rte;
            }
        }
        return null;
    }

}
