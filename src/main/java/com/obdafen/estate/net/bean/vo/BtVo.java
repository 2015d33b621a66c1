/*
 * Holds a total count plus a list of rows, each row describing one device by public fields.
 * Nothing ties total to rows.size().
 */
package com.obdafen.estate.net.bean.vo;

import java.io.Serializable;
import java.util.List;

public class BtVo implements Serializable {
    public int total;
    public List<Rows> rows;

    /**
     * Rows is a non-static inner class. Each row keeps a hidden reference to a BtVo, so
     * serializing a row also serializes that BtVo.
     */
    public class Rows implements Serializable {
        public int id;
        public String name;
        public int rssi;
        public String address;
        public String model;
        public String version;
        public String communitySign;
        public String currentCardStr;
    }
}
