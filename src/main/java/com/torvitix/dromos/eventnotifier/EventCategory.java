package com.torvitix.dromos.eventnotifier;

/**
 * Category Ids must be continuous. Dont introduce any gaps
 *
 *
 */
public class EventCategory
{
    // Events related to the scanner
    public static final int SCAN_DEVICE_LIST_UPDATE = 1;
    public static final int DEVICE_CONNECTION_STATE_UPDATE = 2;

    public static final int BLUETOOTH_STATE_CHANGE = 3;

    public static final int DEVICE_DETAILS_UPDATE = 4;

    public static final int DEVICE_CLICK_EVENTS = 5;

    // AN event for CAll state change
    public static final int PHONE_CALL_STATE_CHANGE = 6;

    public static final int DEVICE_PROFILE_UPDATE = 7;

    /**
     * Highest category id. A new category should take 9 so the ids stay continuous, as the class
     * comment requires.
     */
    public static final int BLUETOOTH_ENABLED_ACTION = 8;

}
