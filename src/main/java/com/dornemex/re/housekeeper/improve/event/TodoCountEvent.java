package com.dornemex.re.housekeeper.improve.event;

/**
 * EventBus message with the number of open todo items.
 */
public class TodoCountEvent {
    public int mCount;

    public TodoCountEvent(int count) {
        this.mCount = count;
    }
}
