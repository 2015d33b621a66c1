/*
 * Serializable progress-list result: per-user entries holding a count, nickname, user id and
 * progress text.
 */
package com.obdafen.patrol_module;

import java.io.Serializable;
import java.util.List;

public class ProgressVo implements Serializable{

    public List<ProgressList> progressList;

    public class ProgressList implements Serializable {

        public int count;
        public String nickname;
        public int userId;
        public String progress;

    }
}
