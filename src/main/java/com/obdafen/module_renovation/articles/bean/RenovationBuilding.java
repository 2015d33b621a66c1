package com.obdafen.module_renovation.articles.bean;

/**
 * One building, unit or room of the project, as the building, unit and room lists return it. The
 * picker shows full_name or name and hands id on to the next level; code is what a release
 * request names the chosen place by.
 */
public class RenovationBuilding {

    private String id;
    private String code;
    private String name;
    private String full_name;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getFull_name() {
        return full_name;
    }
}
