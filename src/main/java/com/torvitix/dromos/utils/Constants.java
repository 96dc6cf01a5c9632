/*
 * Collects app-wide values: permission request codes, alert types, ringtone duration bounds, date
 * patterns, scan timeouts, an RSSI range, bundle and SharedPreferences keys, tag name strings and
 * grouped status codes. Many fields are public static but not final, so any code can reassign them
 * while the app runs.
 */
package com.torvitix.dromos.utils;

public class Constants {

    public static final String PIC_DIRECTORY_NAME = "Pictures";
    public static final int REQUEST_ENABLE_BLUETOOTH = 10;
    public static final String NOTIFICATION_LAUNCH_FROM_BUNDLE = "launch_from";
    public static final String NOTIFICATION_BUNDLE_VALUE = "NOTIFICATION";
    /**
     * Each permission request code is distinct (1 to 4), so a single result callback can tell the
     * requests apart.
     */
    public static final int PERMISSION_REQUEST_LOCATION_STORAGE_TELEPHONY = 1;
    public static final int PERMISSION_REQUEST_SEND_SMS_CALL_PHONE = 2;
    public static final int PERMISSION_REQUEST_READ_CONTACTS = 3;
    public static final int PERMISSION_REQUEST_CAMERA = 4;
    public static final int ALERT_TYPE_FIND_ME = 0;
    public static final int ALERT_TYPE_DEVICE_SEPARATION = 1;
    public static final int MIN_RINGTONE_DURATION_IN_SECONDS = 5;
    public static final int MAX_RINGTONE_DURATION_IN_SECONDS = 60;
    /**
     * The default of 40 lies inside the 5 to 60 second range above.
     */
    public static final int DEFAULT_RINGTONE_DURATION_IN_SECONDS = 40;
    /**
     * In Java date-format letters, hh is a 12-hour clock from 01 to 12 and a is the AM/PM marker;
     * the literal " | " separates the date from the time.
     */
    public static final String CONNECT_DISCONNECT_TIMESTAMP_PATTERN = "dd/MM/yyyy | hh:mm a";
    /**
     * Log constants: a seven-day count, a two-digit day-month-year pattern for file names, the
     * folder name and the .txt extension.
     */
    public static final int CLEAR_LOG_DAYS = 7;
    public static final String LOGS_FILE_NAME_PATTERN = "dd-MM-yy";
    public static final String LOGS_FOLDER_NAME = "logs";
    public static final String LOGS_FILE_EXTENSION = ".txt";

    /**
     * The manual scan timeout is twice both automatic ones (10000 versus 5000).
     */
    public static int MANUAL_SCAN_TIMEOUT = 10000;
    public static int AUTO_SCAN_TIMEOUT = 5000;
    public static int AUTO_CONNECT_SCAN_TIMEOUT = 5000;
    /**
     * RSSI bounds in dBm, where readings are negative, so MAX (-25, the strongest) is numerically
     * larger than MIN (-110, the weakest).
     */
    public static int MAX_RSSI_VALUE = -25;
    public static int MIN_RSSI_VALUE = -110;
    public static int FIND_ME_MEDIA_DURATION = 40;
    public static String NOTIFICATION_TYPE_BUNDLE = "notificationType";
    public static String MAC_ADDRESS_BUNDLE = "macAddress";
    /**
     * File name and keys read and written by SharedPrefController.
     */
    public static String SHARED_PREF_NAME = "dromos";
    public static String MEDIA_VOLUME = "media_volume";
    public static int MEDIA_VOLUME_RINGING_DURATION = 2000;
    public static String LAST_CONNECTION_TIMESTAMP = "last_connection_timestamp";
    public static String DEVICE_INFO_SENT_TO_SERVER = "device_info_sent_to_server";
    public static final long RSSI_INTERVAL_TIME = 2000;

    //MLE-15
    public static String TAG_MLE15 = "MLE-15";
    //AT-01
    public static String TAG_AT_01 = "AT-01";
    //DROMOS BT
    public static String TAG_DROMOS_BT = "DROMOS BT";
    //E-LostBag
    public static String TAG_E_LOSTBAG = "E-LOSTBAG";
    //ITAG
    public static String TAG_ITAG = "ITAG";
    //TKR
    public static String TAG_TKR = "TKR";

    /**
     * Command codes 1 and 2 for taking a photo and switching camera mode.
     */
    public static final int CLICK_PHOTO = 1;
    public static final int CHANGE_CAMERA_MODE = 2;
    public static int TAG_CLICKS_READ_INTERVAL = 1000;

    public static int SPLASH_TIME_OUT = 3000;
    public static long BUZZ_POST_DELAYED_TIME = 2000;


    /**
     * 1 marks a tag status as sent to the server and 0 as not sent.
     */
    public static final int TAG_STATUS_TO_SERVER_SENT = 1;
    public static final int TAG_STATUS_TO_SERVER_NOT_SENT = 0;

    /**
     * Four states covering a dialog and a notification being shown or dismissed, numbered 0 to 3.
     */
    public static class NOTIFICATION_STATUS {
        public static final int DIALOG_DISMISS = 0;
        public static final int DIALOG_SHOWN = 1;
        public static final int NOTIFICATION_SHOW = 2;
        public static final int NOTIFICATION_DISMISS = 3;

    }

    /**
     * Three combinations of visibility and DB presence: visible and in DB, not visible but in DB,
     * and visible but not in DB.
     */
    public static class DEVICE_VICINITY_STATE {
        public static final int VISIBLE_DB = 0;
        public static final int NOT_VISIBLE_DB = 1;
        public static final int VISIBLE_NOT_DB = 2;

    }
}
