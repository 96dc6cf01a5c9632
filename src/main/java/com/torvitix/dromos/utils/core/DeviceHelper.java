/*
 * Reads device facts from the application context, Build constants, system services and
 * /proc/meminfo, and returns them mostly as display strings. Each static method is independent and
 * reads fresh values on every call, so nothing is cached or shared between them. Missing data
 * shows up differently per method: a default number, an error string or a null taken from the
 * platform.
 */
package com.torvitix.dromos.utils.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.torvitix.dromos.DromosApplication;

import java.io.IOException;
import java.io.RandomAccessFile;

public class DeviceHelper
{

    public static  int getBatteryLevel() {
        // Registering a null receiver for the battery broadcast returns the last sticky battery
        // intent without subscribing to later ones.
        Intent batteryIntent = DromosApplication.getAppContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // If either extra is missing, the value 50 is returned as a neutral mid-level.
        if(level == -1 || scale == -1) {
            return 50;
        }

        // The value is truncated, not rounded: level 45 and scale 200 give 0.225 * 100 = 22.5,
        // which becomes 22.
        return (int)(((float)level / (float)scale) * 100.0f);

    }

    public static String getProcessorType() {
        return Build.CPU_ABI;
    }

    public static String getScreenType() {
        WindowManager windowManager = (WindowManager) DromosApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The diagonal in inches comes from pixels divided by dpi on each axis. For example,
        // 1080/400 = 2.7 and 1920/400 = 4.8, so sqrt(7.29 + 23.04) ≈ 5.507, which gives "5.51
        // inches".
        String screenSize = String.format("%.2f",
                Math.sqrt(Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2) + Math.pow(displayMetrics.heightPixels
                        / displayMetrics.ydpi, 2)))
                + " inches";
        double density = DromosApplication.getAppContext().getResources().getDisplayMetrics().density;

        // Density buckets: below 1.0 is LDPI, [1.0, 1.5) is MDPI, [1.5, 2.0) is HDPI, and 2.0 or
        // more is XHDPI.
        if (density < 1.0) {
            return screenSize + " - LDPI";
        }
        else if (density >= 1.0 && density < 1.5) {
            return screenSize + " - MDPI";
        }
        else if (density >= 1.5 && density < 2.0) {
            return screenSize + " - HDPI";
        }
        else if (density >= 2.0) {
            return screenSize + " - XHDPI";
        }
        // This line is reached only when density is NaN, because every comparison above is false
        // for NaN.
        return null;
    }

    public static String getResolution()
    {
        Display display = ((WindowManager) DromosApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The width and height are the default display's size in pixels, so the result looks like
        // "1080 x 1920".
        int width = display.getWidth();
        int height = display.getHeight();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);

        return width + " x " + height;

    }

    public static String getDeviceType()
    {
        // Masking keeps only the screen-size bits of screenLayout. Both LARGE and XLARGE pass the
        // >= test and are reported as "Tablet".
        int screenSize = DromosApplication.getAppContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
            return "Tablet";
        }
        return "SmartPhone";
    }

    public static String isMediaMounted()
    {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            return "Y";
        }
        return "N";
    }

    public static String getMemorySize() {
        double total_memory = 0;
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            // Only the first line is parsed, which is the total-memory line, e.g. "MemTotal:
            // 3867560 kB".
            String load = reader.readLine();

            String[] parseLine = load.split("\\s+");
            // Splitting on runs of whitespace gives ["MemTotal:", "3867560", "kB"], so index 1 is
            // the size in kB.
            int size = Integer.valueOf(parseLine[1]).intValue();
            // This is integer division before widening to double, so the fraction is lost: 3867560
            // / 1024 = 3776, formatted as "3776.0 MB".
            total_memory = size / (1024);
            reader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return "Error getting size";
        }
        return String.format("%3.1f",total_memory) + " MB";

    }

    public static String getSimNumber() {
        TelephonyManager telephonyManager = (TelephonyManager) DromosApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

        return telephonyManager.getLine1Number();
    }

    public static String getSimOperatorName() {
        TelephonyManager telephonyManager = (TelephonyManager) DromosApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

        return telephonyManager.getSimOperatorName();
    }

    public static String getSimSerialNumber() {
        TelephonyManager telephonyManager = (TelephonyManager) DromosApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

        return telephonyManager.getSimSerialNumber();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(DromosApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        // The result is manufacturer and model joined by a space, since getModelName() returns
        // Build.MANUFACTURER.
        return getModelName() + " " + getModelNumber();
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModelName() {
        return Build.MANUFACTURER;
    }

    public static String getModelNumber() {
        return Build.MODEL;
    }


     public static String getIMEI()
    {
        TelephonyManager telephonyManager = ((TelephonyManager) DromosApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE));
        String imeino = telephonyManager.getDeviceId();
        if (imeino != null)
            return imeino;
        else
            return null;
    }

    public static String getWifiMacAddress() {
        // The WifiManager is fetched from the application context. Both it and its connection info
        // are null-checked, and null is returned if either is missing.
        WifiManager wifiMan = (WifiManager)DromosApplication.getAppContext().getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        if(wifiMan != null) {
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            if (wifiInf != null) {
                return wifiInf.getMacAddress();
            }
        }
        return null;
    }
}
