// EventBus 2 API under com.ypy.eventbus, handed on to greenrobot's EventBus 2.4.0 (de.greenrobot:eventbus), which does the work.
package com.ypy.eventbus;

public class EventBus extends de.greenrobot.event.EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() { return DEFAULT; }
}
