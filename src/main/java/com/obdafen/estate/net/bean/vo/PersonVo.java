/*
 * A list of people, each with a name, a wyAccountId and an isSelect flag that stays false until it
 * is set.
 */
package com.obdafen.estate.net.bean.vo;

import java.io.Serializable;
import java.util.List;

public class PersonVo implements Serializable {
    public List<Rows> rows;

    public class Rows implements Serializable {
        public String name;
        public String wyAccountId;
        public boolean isSelect;
    }
}
