package com.dornemex.re.housekeeper.model;

import com.dornemex.re.housekeeper.improve.todo.bean.TodoTaskBean;

import java.util.ArrayList;

/**
 * What the classic home page shows: the pending counts of each task kind, the work-order counts
 * by status, whether the user is taking orders, the todo list and the service groups.
 */
public class HomePageDataEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public CountInfoEntity countInfoEntity;
    public CountByStatusEntity countByStatusEntity;
    /** "1" while the user is taking work orders. */
    public String receivingStatus = "";
    public TodoTaskBean todoTaskBean;
    public ArrayList<ServiceVectorListEntity.ServiceVectorEntity> dataList = new ArrayList<>();

    /**
     * A pending count of one task kind.
     */
    public static class CountEntity extends BaseEntity {
        private static final long serialVersionUID = 1L;

        public String count = "0";
    }

    /**
     * The pending counts of the task kinds: equipment patrol and maintenance plans, quality
     * checks and patrols, maintenance, orders and evaluations.
     */
    public static class CountInfoEntity extends BaseEntity {
        private static final long serialVersionUID = 1L;

        public CountEntity equPatrol = new CountEntity();
        public CountEntity equMaiPlan = new CountEntity();
        public CountEntity qyCheck = new CountEntity();
        public CountEntity qyPatrol = new CountEntity();
        public CountEntity equMaintenance = new CountEntity();
        public CountEntity qyOrder = new CountEntity();
        public CountEntity evalTask = new CountEntity();
    }

    /**
     * The work-order counts by status: accepted but not assigned, being handled, completed.
     */
    public static class CountByStatusEntity extends BaseEntity {
        private static final long serialVersionUID = 1L;

        public String acceptUnAssignedCount = "0";
        public String handleCount = "0";
        public String completeCount = "0";
    }
}
