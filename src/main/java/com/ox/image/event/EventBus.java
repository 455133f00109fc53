package com.ox.image.event;

/** The image editor's bus: one shared greenrobot EventBus. */
public class EventBus extends de.greenrobot.event.EventBus {
    /**
     * This is a bus separate from greenrobot's own default one; only subscribers registered here
     * receive editor events.
     */
    private static final EventBus defaultInstance = new EventBus();

    public static EventBus getDefault() {
        return defaultInstance;
    }
}
