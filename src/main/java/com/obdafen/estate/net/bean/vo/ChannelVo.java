/*
 * Holds a list of rows. Each row has an id, a name and its own list of WyAccount entries, which
 * gives two levels of nesting.
 */
package com.obdafen.estate.net.bean.vo;

import java.io.Serializable;
import java.util.List;

public class ChannelVo implements Serializable {
    public List<Rows> rows;

    public class Rows implements Serializable {
        public String id;
        public String name;
        public List<WyAccount> wyAccount;

        /**
         * Nested as inner classes two levels deep, so creating one needs a Rows instance, which in
         * turn needs a ChannelVo.
         */
        public class WyAccount implements Serializable {
            public String id;
            public String wyUserName;
            public String workCode;
        }
    }
}
