package com.obdafen.commonlib.bean.vo;

import java.util.List;

/**
 * One level of the building tree of a project: its buildings, a building's units or a unit's
 * rooms, whichever was asked for.
 */
public class BuildIdInfoVo {

    public List<Build> buildingList;
    public List<Build> unitList;
    public List<Build> roomList;

    public static class Build {
        public String id;
        public String name;
        public String code;
    }
}
