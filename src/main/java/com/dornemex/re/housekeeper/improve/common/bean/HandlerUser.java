package com.dornemex.re.housekeeper.improve.common.bean;

import java.io.Serializable;

/**
 * One person who can be made responsible for a repair.
 */
public class HandlerUser implements Serializable {
    private String id;
    private String name;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
