/*
 * Holds a list of users tied to a safety event, each with id, name, uid, work code and a handled
 * flag.
 */
package com.obdafen.safetyevent_module.vo;

import java.io.Serializable;
import java.util.List;

public class SafetyEventAccountVo {
    public List<WyUsers> wyUsers;
    public class WyUsers implements Serializable {
         public String id;
         public String name;
         public String uid;
         public boolean handled;
         public String workCode;
    }
}
