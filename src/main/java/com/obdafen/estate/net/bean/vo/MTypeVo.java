/*
 * A device type with an id, a name, a parentId and a list of MDeviceVo entries, each of which
 * keeps its own tParentId.
 */
package com.obdafen.estate.net.bean.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 机房设备类型
 */
public class MTypeVo implements Serializable {
    public int id;
    public String typeName;
    public int parentId;
    public List<MDeviceVo> deviceVos;

    /**
     * Inner class, so an MDeviceVo can only be created through an MTypeVo instance. Serializing
     * one also serializes that MTypeVo.
     */
    public class MDeviceVo implements Serializable {
        public String deviceName;
        public int id;
        public int tParentId;
    }
}
