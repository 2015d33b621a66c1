package com.obdafen.commonlib.bean.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A page of patrol records of a renovation.
 */
public class PatrolVo implements Serializable {

    public List<PatrolRecords> records;

    public static class PatrolRecords implements Serializable {
        public int id;
        public int renovationID;
        /** 1 normal, 2 minor violation, 3 serious violation. */
        public int patrolState;
        /** 3 accepted, 4 acceptance failed. */
        public int renovationState;
        public String content;
        public String remark;
        public String personNames;
        public String patrolTime;
        public List<String> imgs;
    }
}
