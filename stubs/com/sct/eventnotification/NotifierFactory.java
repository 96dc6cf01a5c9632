/*
 * Stand-in for the com.sct.eventnotification event bus (not served by any registry). Hands out one
 * EventNotifier per event category (see com.torvitix.dromos.eventnotifier.EventCategory).
 */
package com.sct.eventnotification;

import java.util.HashMap;
import java.util.Map;

public class NotifierFactory {

    private static final NotifierFactory INSTANCE = new NotifierFactory();

    private final Map<Integer, EventNotifier> mNotifiers = new HashMap<>();

    private NotifierFactory() {
    }

    public static NotifierFactory getInstance() {
        return INSTANCE;
    }

    public synchronized EventNotifier getNotifier(int category) {
        EventNotifier notifier = mNotifiers.get(category);
        if (notifier == null) {
            notifier = new EventNotifier();
            mNotifiers.put(category, notifier);
        }
        return notifier;
    }
}
