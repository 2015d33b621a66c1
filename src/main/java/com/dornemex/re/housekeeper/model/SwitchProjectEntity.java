package com.dornemex.re.housekeeper.model;

import java.io.Serializable;

/**
 * The project the user has switched to.
 */
public class SwitchProjectEntity implements Serializable {
    public String id;
    public String name;
}
