/*
 * Integer codes that identify individual events, grouped into blocks of hundreds (1xx, 2xx, 3xx,
 * 4xx, 5xx, 6xx, 7xx, 8xx). Within a block the values are not declared in numeric order and some
 * numbers are skipped. Every constant is distinct, and any new code must stay distinct from all of
 * them.
 */
package com.torvitix.dromos.eventnotifier;

public class EventTypes
{
    public static final int SCAN_RESULT_SUCCESS = 101;
    public static final int SCAN_RESULT_FAILURE = 102;

    public static final int DEVICE_CONNECTED_SUCCESS = 103;
    public static final int DEVICE_CONNECTED_FAILURE = 104;

    public static final int DEVICE_DISCONNECTED_SUCCESS = 105;
    public static final int DEVICE_DISCONNECTED_FAILURE = 106;

    public static final int BLUETOOTH_TURNED_ON = 201;
    public static final int BLUETOOTH_TURNED_OFF = 202;

    public static final int DEVICE_DETAILS_BATTERY_LEVEL = 301;
    public static final int DEVICE_DETAILS_RSSI = 302;
    
    /**
     * Declared ahead of 401 and 402. The 4xx block in use is 401, 402, 407 and 409, so a new 4xx
     * value must avoid all four.
     */
    public static final int DEVICE_SEPARATION_ALERT = 407;

    public static final int FIND_ME_ALERT_ON = 401;
    public static final int FIND_ME_ALERT_OFF = 402;

    public static final int DEVICE_DETAILS_BUZZ_STATUS_UPDATE = 303;

    public static final int DEVICE_PROFILE_UPDATED = 601;
    public static final int DEVICE_DELETE_SUCCESS = 107;
    public static final int DEVICE_DELETE_FAILURE = 108;

    public static final int TAKE_PHOTO_ALERT = 701;

    public static final int CALL_STATE_RINGING = 501;
    public static final int CALL_STATE_OFFHOOK = 502;
    /**
     * Sits in the 7xx block beside TAKE_PHOTO_ALERT, although it is declared after the 5xx
     * call-state codes.
     */
    public static final int TAKE_PHOTO = 702;

    public static final int BLUETOOTH_ENABLED_ACTION_CONNECT = 801;
    public static final int BLUETOOTH_ENABLED_ACTION_SCAN = 802;
    public static final int BLUETOOTH_ENABLED_ACTION_AUTO_CONNECT = 803;
    public static final int BLUETOOTH_ENABLED_NO_ACTION = 804;

    public static final int SEND_SOS_MESSAGE = 409;
}
