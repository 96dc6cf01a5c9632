/*
 * Stand-in for the com.sct.eventnotification event bus (not served by any registry). Delivers each
 * event on the caller's thread to every registered listener, higher priority first (equal
 * priorities in registration order). Delivery runs over a snapshot, so a listener may register or
 * unregister listeners while it is being notified.
 */
package com.sct.eventnotification;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventNotifier {

    private final Map<IEventListener, Integer> mListeners = new LinkedHashMap<>();

    EventNotifier() {
    }

    /**
     * A listener already registered keeps its first registration and priority.
     */
    public synchronized void registerListener(IEventListener listener, int priority) {
        mListeners.putIfAbsent(listener, priority);
    }

    public synchronized void unRegisterListener(IEventListener listener) {
        mListeners.remove(listener);
    }

    public void eventNotify(int eventId, Object eventData) {
        List<IEventListener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(mListeners.keySet());
            snapshot.sort(Comparator.comparing(mListeners::get, Comparator.reverseOrder()));
        }
        for (IEventListener listener : snapshot) {
            listener.eventNotify(eventId, eventData);
        }
    }
}
