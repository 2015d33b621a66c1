package com.dornemex.re.housekeeper.improve.event;

/**
 * EventBus message with the number of work orders waiting to be taken.
 */
public class WorkOrderCountEvent {
    public int count;
}
