package com.dornemex.re.housekeeper.improve.todo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The todo list as the server sends it: the cards and the number of open items. isEmpty marks a
 * successful answer without cards.
 */
public class TodoTaskBean implements Serializable {
    public int todoCount;
    public List<TodoBean> resultList;
    public transient boolean isEmpty;
}
