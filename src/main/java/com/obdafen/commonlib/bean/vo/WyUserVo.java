/*
 * Serializable wrapper around a list of WyUsers entries, each an id, name and work code.
 */
package com.obdafen.commonlib.bean.vo;

import java.io.Serializable;
import java.util.List;

public class WyUserVo implements Serializable {


    public List<WyUsers> wyUsers;

    public class WyUsers implements Serializable {
        public String id;
        public String name;
        public String workCode;
    }
}
