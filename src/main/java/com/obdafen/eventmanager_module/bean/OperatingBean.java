/*
 * Pairs a display name with an int operation type; toString gives, for example,
 * OperatingBean{operatingName='Start', operatingType=2}.
 */
package com.obdafen.eventmanager_module.bean;

import java.io.Serializable;

/**
 * 描述：操作状态的 bean
 */
public class OperatingBean implements Serializable {

    public String operatingName;

    public int operatingType;

    @Override
    public String toString() {
        return "OperatingBean{" +
                "operatingName='" + operatingName + '\'' +
                ", operatingType=" + operatingType +
                '}';
    }
}
