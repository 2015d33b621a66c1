package com.dornemex.re.housekeeper.ui.page;

import java.util.ArrayList;

/**
 * One page handed from a loader to its response handler: the rows, the total row count and the
 * server's message.
 */
public class AbstractDataResult<T> {
    public ArrayList<T> values;
    public int maxItems;
    public String error;
}
