package com.torvitix.dromos.utils;

import java.util.UUID;

public class CommunicationConstants {

    /**
     * Values 0-3 equal the BluetoothProfile connection-state constants. Values 10-12 record why a
     * disconnect happened.
     */
    public static final int BLE_STATE_DISCONNECTED = 0;
    public static final int BLE_STATE_CONNECTING = 1;
    public static final int BLE_STATE_CONNECTED = 2;
    public static final int BLE_STATE_DISCONNECTING = 3;
    public static final int BLE_STATE_DISCONNECTED_BY_USER = 10;//device is disconnected by user from notification
    public static final int BLE_STATE_DISCONNECTED_BY_DELETE = 11;//device is disconnected to remove it from visible list
    public static final int BLE_STATE_DISCONNECTED_BY_SEPARATION = 12;//device is disconnected by device separation
    public static final int BLE_STATUS_PHONE_BLUETOOTH_OFF_STATE = 22;//phone bluetooth is off when connect call is made
    public static final int BLE_STATUS_PHONE_BLUETOOTH_OFF_STATE1 = 34;
    public static final int BLE_STATUS_UNKNOWN_FAILURE = 133;//gatt status returned 133
    public static final int GATT_CONN_FAIL_ESTABLISH = 62;//gatt status returned 62



    /**
     * Each UUID is a 16-bit value placed in the Bluetooth base UUID, e.g. 0xffe0 becomes
     * 0000ffe0-0000-1000-8000-00805f9b34fb.
     */
    public static final UUID CUSTOM_NOTIFY_SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CUSTOM_NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * 0x2902 is the standard Client Characteristic Configuration descriptor; writing it turns
     * notifications on or off.
     */
    public static final UUID CUSTOM_NOTIFY_DESCRIPTOR_UUID1 = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");//Tag and Dromos communucate via this Descriptor
    /**
     * 0x2901 is the standard Characteristic User Description descriptor.
     */
    public static final UUID CUSTOM_NOTIFY_DESCRIPTOR_UUID2 = UUID.fromString("00002901-0000-1000-8000-00805f9b34fb");

    /**
     * Standard Battery Service and Battery Level characteristic.
     */
    public static final UUID BATTERY_LEVEL_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_LEVEL_CHARACTERISTIC_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /**
     * Standard Immediate Alert service and Alert Level characteristic.
     */
    public static final UUID ALERT_SERVICE_UUID = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");
    public static final UUID ALERT_CHARACTERISTIC_UUID = UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb");

    /**
     * Alert Level values: 0x01 is a mild alert and 0x00 is no alert.
     */
    public static final int VALUE_START_ALERT = 0x01;
    public static final int VALUE_STOP_ALERT = 0x00;

}
