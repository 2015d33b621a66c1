package com.dornemex.re.housekeeper.improve.patrol.bean;

/**
 * A patrol point of a project.
 */
public class PatrolPointBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
