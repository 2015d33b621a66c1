package com.dornemex.re.housekeeper.improve.common.bean;

import java.util.List;

/**
 * The handler list as the server pages it.
 */
public class HandlerUserListBean {
    private int total;
    private List<HandlerUser> rows;

    public int getTotal() {
        return total;
    }

    public List<HandlerUser> getRows() {
        return rows;
    }
}
