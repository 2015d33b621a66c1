package com.obdafen.module_renovation.articles.bean;

/**
 * One unit of a building, as the unit lists of the linkage dialog show it.
 */
public class RenovationUnit {

    private String name;

    public String getName() {
        return name;
    }
}
