package Logger.util;

import Logger.InfoProvider;
import Logger.Log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Utils {
  
    /**
     * The date-time format for web service messages.
     * 
     * @value "yyyyMMdd'T'kkmmssZ"
     */
    public static final String WEB_SERVICE_TIMESTAMP_PATTERN = "yyyyMMdd'T'kkmmssZ";
       
    private static final String BASE_FOLDER_ON_SD_CARD = "ProjectLogsFolder";

    
    /**
     * Get date for given time-stamp and pattern.
     * 
     * @param timeStamp
     *            Timestamp to be converted.
     * @param pattern
     *            pattern of the date eg: "yyy/MM/dd".
     * @return date as String.
     */
    @SuppressLint("SimpleDateFormat")
	public static String getDateForPattern(long timeStamp,
            String pattern) {
        // A pattern SimpleDateFormat rejects throws IllegalArgumentException. The default time
        // zone is used.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp);

        return (sdf.format(cal.getTime()));
    }
    
   
        
    /**
     * Checks whether SDCard is present or not.
     * 
     * @return boolean true if SDCard is mounted to file system
     *         else false.
     */
    public static boolean isSdCardPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Get Device Id.
     * 
     * @return Device Id.
     */
    public static String getDeviceId() {
        String deviceId = null;

        // InfoProvider.setLoggerInfo must have run first, or getContext() is null and this throws.
        // The result may be null. getDeviceId needs the READ_PHONE_STATE permission.
        TelephonyManager telManager = (TelephonyManager) InfoProvider.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager != null) {
            deviceId = telManager.getDeviceId();
        }

        return deviceId;
    }

    /**
     * Instance method, unlike the rest of this class. It also needs InfoProvider's context and
     * returns null when Wi-Fi info is unavailable.
     */
    public String getDeviceMacId() {
        // get the mac id

        String macId = null;
        WifiManager wifimanager = (WifiManager) InfoProvider.getContext().getSystemService(
                Context.WIFI_SERVICE);
        if (wifimanager != null) {
            WifiInfo wInfo = wifimanager.getConnectionInfo();
            if (wInfo != null) {
                macId = wInfo.getMacAddress();
            }
        }
        System.gc();

        return macId;
    }

    /**
     * Gets the device model e.g., "Nexus One"
     * 
     * @return The string device model.
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Gets the device manufacturer.
     * 
     * @return The string device manufacturer.
     */
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Get the absolute sd card path.
     * 
     * @param folderName
     *            Name of the folder.
     * @return The sd card path.
     */
    public static String getSdCardFilePath(String folderName) {
        // Builds <external storage>/ProjectLogsFolder/<folderName>. mkdir creates one level only,
        // so the base folder is made first. mkdir results are not checked, so the returned path
        // may not exist. The result has no trailing separator, and it is null after an exception.
        try {
            // try reading from sdcard
            String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + BASE_FOLDER_ON_SD_CARD
                    + File.separator;

            File directory = new File(storagePath);

            if (!directory.isDirectory()) {
                directory.mkdir();
            }
            storagePath = storagePath + folderName;
            directory = new File(storagePath);

            if (!directory.isDirectory()) {
                directory.mkdir();
            }

            return storagePath;
        }
        catch (Exception e) {
            Log.log(Log.ERROR, " getSdCardFilePath: Exception: " + e.getMessage());
        }

        return null;
    }
    
    /**
     * Get log file header entry
     * @param context
     * @return
     * @throws android.content.pm.PackageManager.NameNotFoundException 
     */
    public static String getLogFileHeader(final Context context) throws PackageManager.NameNotFoundException  {
    	/*
    	Package Name
    	Version code
    	Version name
    	Device sdk
    	Device model
    	Device manufacturer
    	Device id
    	*/
    	String logHeading = "\n";
    	//get packeage name
    	String packageName = context.getPackageName();
		// The header starts with a newline. Version code and name are on lines of their own.
		logHeading = logHeading + "Package Name: " + packageName;
		//get version code
		String versionCode = "Version code: " + context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		String versionName = "Version name: " + context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		logHeading = logHeading + "\n" + versionCode + "\n" + versionName;
		//get device sdk
		String deviceSdk = "Device sdk: " + Build.VERSION.RELEASE;
		logHeading = logHeading + "\n" + deviceSdk;
		//get device model
		String model = "Device model: " + getDeviceModel();
		logHeading = logHeading + "\n" + model;
		//get device manufacturer
		String deviceManufacturer = "Device manufacturer: " +  getDeviceManufacturer();
		logHeading = logHeading + "\n" + deviceManufacturer;
		//device unique device id
		String deviceId = "Device id: " + getDeviceId();
		// Prints "Device id: null" when no id is available.
		logHeading = logHeading + "\n" + deviceId;
		
		
	return logHeading;	
		
	}    
}
