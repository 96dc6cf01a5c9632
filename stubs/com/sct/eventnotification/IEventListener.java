/*
 * Stand-in for the com.sct.eventnotification event bus (not served by any registry). A listener
 * registers itself with the notifiers of its categories and handles the events they deliver.
 */
package com.sct.eventnotification;

public interface IEventListener {

    /**
     * @return the listener's own status code for the event; the notifier does not read it.
     */
    int eventNotify(int eventId, Object eventData);

    void registerListener();

    void unregisterListener();
}
