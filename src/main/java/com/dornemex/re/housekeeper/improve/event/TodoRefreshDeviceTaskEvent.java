package com.dornemex.re.housekeeper.improve.event;

/**
 * EventBus message; it carries no data.
 */
public class TodoRefreshDeviceTaskEvent {
}
