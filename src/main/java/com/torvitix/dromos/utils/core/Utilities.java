/*
 * Static helpers that each fetch a system service or resource from the application context held by
 * DromosApplication, so callers need no Context of their own. They cover Bluetooth and location
 * state and the settings screens that change them, media volume, call state, an email chooser,
 * title-casing of resource names, timestamp formatting, MD5 hex digests and network and permission
 * checks. The class keeps no state beyond its constants. checkIfNecessaryPermissionGranted ties
 * several of the checks together into one readiness test.
 */
package com.torvitix.dromos.utils.core;

import Logger.Log;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torvitix.dromos.DromosApplication;
import com.torvitix.dromos.utils.Constants;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Utilities {

    /**
     * Pattern of a four-digit year, an abbreviated month name and a two-digit day with no
     * separators; DATE_TIMEZONE is the zone getCurrentUTCTimestamp formats in.
     */
    public static final String DATE_TIME_FORMAT = "yyyyMMMdd";
    public static final String DATE_TIMEZONE = "UTC";

    /**
     * True on API levels below 21.
     */
    public static boolean isDeviceBelowLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isBluetoothEnabled() {
        final BluetoothManager bluetoothManager = (BluetoothManager)
                DromosApplication.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

        // False both when the device reports no adapter (null) and when the adapter exists but is
        // switched off.
        return !(bluetoothAdapter == null || !bluetoothAdapter.isEnabled());
    }

    /**
     * Callers must handle a null result, which the platform returns on devices without Bluetooth.
     */
    public static BluetoothAdapter getBluetoothAdapter() {
        final BluetoothManager bluetoothManager = (BluetoothManager)
                DromosApplication.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
        return bluetoothManager.getAdapter();
    }

    /**
     * In high-accuracy or battery-saving mode one enabled provider is enough; in any other mode,
     * including sensors-only and the 0 returned when the mode can't be read, both GPS and network
     * providers must be enabled.
     */
    public static boolean isLocationSettingEnabled() {
        final Context context = DromosApplication.getAppContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        int locationMode = getLocationMode(context);

        if (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
                || locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
            if (isGpsEnabled || isNetworkEnabled)
                return true;
        } else {
            if (isGpsEnabled && isNetworkEnabled)
                return true;
        }

    	return false;
    }

    /**
     * Returns a Settings.Secure location mode, or 0 (the value of LOCATION_MODE_OFF) when the
     * setting is missing or no provider is allowed.
     */
    private static int getLocationMode(Context context) {
        int locationMode = 0;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                // The mode stays 0 here, which isLocationSettingEnabled treats like any non-high,
                // non-saving mode.
                Log.log(Log.ERROR, e.getMessage());
            }
        } else {
            // Before KitKat there is no mode setting, so one is derived from the allowed-providers
            // list: both providers map to high accuracy, GPS alone to sensors-only, network alone
            // to battery saving.
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (!TextUtils.isEmpty(locationProviders)) {
                if (locationProviders.contains(LocationManager.GPS_PROVIDER) && locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                    locationMode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
                } else if (locationProviders.contains(LocationManager.GPS_PROVIDER)) {
                    locationMode = Settings.Secure.LOCATION_MODE_SENSORS_ONLY;
                } else if (locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                    locationMode = Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
                }
            }
        }

        return locationMode;
    }

    public static void startBluetoothIntent(Activity activity) {
        // The user's answer comes back in the activity's onActivityResult under
        // REQUEST_ENABLE_BLUETOOTH.
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Constants.REQUEST_ENABLE_BLUETOOTH);
    }

    public static void launchApplicationSetting(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package URI selects this app's own details page.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // The flags start the settings screen as a separate task that is dropped from the back
        // stack and recents once left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    public static void launchLocationSettings(Activity activity) {
        activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Keeps only the low eight bits as one signed byte: 300 becomes 44, and 255 becomes -1.
     */
    public static byte[] bytesFromInt(int val) {
        return new byte[] { (byte) val };
    }

    public static String getPackageName() {
        return DromosApplication.getAppContext().getPackageName();
    }

    public static void setSystemMediaVolume(int value) {
        AudioManager audio = (AudioManager) DromosApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // The value is expected in 0 to getSystemMediaMaxVolume; flags of 0 change the volume
        // without showing the system volume panel.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, value,  0);
    }

    public static int getSystemMediaVolume() {
        AudioManager audio = (AudioManager) DromosApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getSystemMediaMaxVolume() {
        AudioManager audio = (AudioManager) DromosApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static boolean isPhoneCallInProgress() {
        TelephonyManager telephonyMgr = (TelephonyManager) DromosApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        int callState = telephonyMgr.getCallState();
        // Ringing counts as in progress as well as an active or held call (off-hook).
        return (callState == TelephonyManager.CALL_STATE_RINGING || callState == TelephonyManager.CALL_STATE_OFFHOOK);
    }

    public static void sendEmail(String recipient, String emailSubject, String emailMessage, String title, Activity activity) {
        // A mailto URI with ACTION_SENDTO limits the chooser to email apps.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", recipient, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailMessage);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipient);
        activity.startActivity(Intent.createChooser(emailIntent, title));
    }

    /**
     * Splits on underscores and capitalises each part: "start_button" gives "StartButton". Every
     * part must be non-empty, since charAt(0) throws on an empty part such as the one before a
     * leading underscore.
     */
    public static String getTitleCaseFromResource(String button_name) {
        String[] words=button_name.split("_");
        StringBuilder formattedString= new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            String word=words[i];
            formattedString.append(Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }
        return formattedString.toString();
    }

    public static String getTitleCaseFromResource(int resourceId) {
        Context context = DromosApplication.getAppContext();
        // Works on the resource's entry name, the identifier after its type, with the same
        // capitalising loop as the String overload.
        String button_name = context.getResources().getResourceEntryName(resourceId);
        String[] words=button_name.split("_");
        StringBuilder formattedString= new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            String word=words[i];
            formattedString.append(Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }

        return formattedString.toString();
    }

    /**
     * Formats in the device's default time zone with the default locale's symbols, except that the
     * AM/PM markers are always "AM" and "PM".
     */
    public static String getFormatTimeDate(long timeStamp, String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
        String[] amPm = {"AM","PM"};
        dfs.setAmPmStrings(amPm);
        sdf.setDateFormatSymbols(dfs);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        sdf.format(calendar.getTime());
        return sdf.format(calendar.getTime());
    }

    public static String getCurrentUTCTimestamp(long timeStamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Output is in UTC whatever the device's zone; only the format pattern comes from the
        // caller.
        sdf.setTimeZone(TimeZone.getTimeZone(DATE_TIMEZONE));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);

        return sdf.format((calendar.getTime()));
    }

    public static String generateMD5Value(String value) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that encoding.
            md.update(value.getBytes());

            byte byteData[] = md.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
                // giving two digits per byte: 0x0a becomes "10a", then "0a". The 16-byte digest
                // thus yields 32 lowercase hex characters.
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }

            return sb.toString();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when MD5 is unavailable; callers then receive an empty string.
        return "";
    }

    public static String getGoogleMapLocation(String lattitude, String longitude) {
        // Latitude and longitude are appended exactly as given, separated by a comma, with no
        // validation or encoding.
        StringBuffer str = new StringBuffer("http://maps.google.com/maps?q=");
        str.append(lattitude);
        str.append(",");
        str.append(longitude);
        return str.toString();
    }

    /**
     * True only when there is an active network and it reports connected; a missing manager or no
     * active network gives false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                DromosApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                isAvailable = networkInfo.isConnected();
            }
        }

        return isAvailable;
    }

    /**
     * Runs a DNS lookup and a probe of up to 3000 ms on the calling thread, so it blocks its
     * caller.
     */
    public static boolean isReachableToInternet(String networkAddress) {
        if (TextUtils.isEmpty(networkAddress)) {
            networkAddress = "google.com";
        }

        try {
            // The host counts as reachable once it resolves and the probe completes without an error
            InetAddress inetAddr = InetAddress.getByName(networkAddress);
            inetAddr.isReachable(3000);
            return true;

        }  catch (UnknownHostException exception) {
            Log.log(Log.ERROR, "Not able to reach NW'"+ networkAddress + "'. Exception -> " + exception.getMessage());
            return false;
        } catch (IOException exception) {
            // Probe failures other than an unresolved host return false without logging.
            return false;
        }
    }

    /**
     * True only when every listed permission is granted; an empty array yields true.
     */
    public static boolean checkPermissions(final String[] permissions, Context context) {
        List<String> permissionsList = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
        }

        if (!permissionsList.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean checkIfNecessaryPermissionGranted() {
        final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // All three permissions, Bluetooth and the location setting must pass; && stops at the
        // first failing check.
        return checkPermissions(permissions, DromosApplication.getAppContext()) &&
                isBluetoothEnabled() && isLocationSettingEnabled();
    }
}
