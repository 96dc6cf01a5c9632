/*
 * Crash reporter that, once constructed, replaces the default uncaught-exception handler for every
 * thread in the process. On a crash it builds a text report from the application details captured
 * at construction, device and storage details, and the stack trace, adding memory figures and a
 * heap dump when the error is memory-related. The report goes to the logger and is appended to a
 * timestamped file under external storage, and the exception is then passed to whichever handler
 * was installed before. Report sections are assembled in a fixed order so each file reads the same
 * way.
 */
package com.torvitix.dromos.utils.ui;

import Logger.Log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.DateFormat;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class ErrorReporter implements Thread.UncaughtExceptionHandler {

    /**
     * Log directory on shared external storage; saveAsFile creates it on demand.
     */
    private static final String DIR           = Environment.getExternalStorageDirectory() + File.separator +
            "Dromos" + File.separator + "Logs" + File.separator;
    public static final String FILE_PREFIX    = "crash_";
    private static final String FILE_DATE_PATTERN = "yyyy_MM_dd_HH_mm_ss";
    private static final String FILE_LOG_EXT  = ".txt";
    private static final String FILE_HPROF    = "dump.hprof";

    /**
     * The handler that was the default before this one, kept so crashes still reach it after
     * reporting.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    private String applicationInfo;
    private File internalDir;
    private File externalDir;

    public ErrorReporter(Context context) {
        // Captured before installing this handler; reading it afterwards would return this object
        // and the chain would call itself.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Built once at construction so the crash path needs no package manager lookup.
        applicationInfo = getApplicationInfo(context);
        internalDir = context.getCacheDir();
        externalDir = context.getExternalCacheDir();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private String getApplicationInfo(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            // An empty section is reported when the package can't be found.
            return "";
        }

        StringBuilder str = new StringBuilder();
        str.append("Application Info:\n========\n");
        str.append("Version Code: ").append(packageInfo.versionCode).
                append("\nVersion Name: ").append(packageInfo.versionName).
                append("\nPackage Name: ").append(packageInfo.packageName).
                append("\nApplication Dir: ").append(context.getFilesDir().getParent());

        return str.toString();
    }

    /**
     * Free bytes on the data partition as available blocks times block size; 1000 blocks of 4096
     * bytes gives 4,096,000. The long getters are used from API 18, where they first exist.
     */
    private long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        long blockSize, availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        }
        else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }

        return availableBlocks * blockSize;
    }

    /**
     * Same calculation as the available size but with the total block count, giving the
     * partition's capacity in bytes.
     */
    private long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        long blockSize, totalBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        }
        else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        }

        return totalBlocks * blockSize;
    }

    /**
     * Reads Build constants, some deprecated, and appends the internal storage totals in bytes.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private String getDeviceInfo() {
        StringBuilder str = new StringBuilder();
        str.append("Device Info:\n========\n");

        str.append("Version SDK: ").append(Build.VERSION.SDK_INT).
                append("\nVersion Release: ").append(Build.VERSION.RELEASE).
                append("\nVersion Codename: ").append(Build.VERSION.CODENAME).
                append("\nBoard: ").append(Build.BOARD).
                append("\nBrand: ").append(Build.BRAND).
                append("\nCPU ABI: ").append(Build.CPU_ABI).
                append("\nCPU ABI2: ").append(Build.CPU_ABI2).
                append("\nDevice: ").append(Build.DEVICE).
                append("\nDisplay: ").append(Build.DISPLAY).
                append("\nFinger Print: ").append(Build.FINGERPRINT).
                append("\nHardware: ").append(Build.HARDWARE).
                append("\nHost: ").append(Build.HOST).
                append("\nID: ").append(Build.ID).
                append("\nManufacturer: ").append(Build.MANUFACTURER).
                append("\nModel: ").append(Build.MODEL).
                append("\nProduct: ").append(Build.PRODUCT).
                append("\nSerial: ").append(Build.SERIAL).
                append("\nTags: ").append(Build.TAGS).
                append("\nBuild Time: ").append(Build.TIME).
                append("\nType: ").append(Build.TYPE).
                append("\nUser: ").append(Build.USER).
                append("\nTotal Internal memory: ").append(getTotalInternalMemorySize()).
                append("\nAvailable Internal memory: ").append(getAvailableInternalMemorySize());

        return str.toString();
    }

    private String getMemoryInfo() {
        StringBuilder str = new StringBuilder();
        str.append("Memory Info:\n========\n");

        // Debug.MemoryInfo reports these figures in kilobytes for the current process.
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        str.append("Dalvik Pss: ").append(memoryInfo.dalvikPss).
                append("\nDalvik Private Dirty: ").append(memoryInfo.dalvikPrivateDirty).
                append("\nDalvik Shared Dirty: ").append(memoryInfo.dalvikSharedDirty).
                append("\nNative Pss: ").append(memoryInfo.nativePss).
                append("\nNative Private Dirty: ").append(memoryInfo.nativePrivateDirty).
                append("\nNative Shared Dirty: ").append(memoryInfo.nativeSharedDirty).
                append("\nOther Pss: ").append(memoryInfo.otherPss).
                append("\nOther Private Dirty: ").append(memoryInfo.otherPrivateDirty).
                append("\nOther Shared Dirty: ").append(memoryInfo.otherSharedDirty);

        return str.toString();
    }

    /**
     * Writes the heap dump into the external cache directory and returns a text section naming the
     * path; any failure is recorded in the text rather than thrown, so the crash report is still
     * completed.
     */
    private String dumpHprof(String file) {
        StringBuilder str = new StringBuilder();
        try {
            String path = new File(externalDir, file).getPath();
            str.append("HPROF:\n========\n");
            str.append(path);

            Debug.dumpHprofData(path);

            str.append("\nDump complete");
        }
        catch (Exception e) {
            str.append(e.toString());
            str.append("\nDump failed");
        }

        return str.toString();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        long now = System.currentTimeMillis();
        // Names the file with FILE_PREFIX and a seconds-resolution timestamp, so crashes within
        // the same second append to one file.
        String fileNamePrefix = FILE_PREFIX + DateFormat.format(FILE_DATE_PATTERN, System.currentTimeMillis());

        StringBuilder report = new StringBuilder();
        Date curDate = new Date(now);
        report.append("****************\n");
        report.append("Error report collected: ").append(curDate).append("\n\n");

        report.append(applicationInfo).append("\n\n");
        report.append(getDeviceInfo()).append("\n\n");

        report.append("Stack:\n========\n");
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        // The stack trace is rendered into a string so it can sit inside the report text.
        e.printStackTrace(printWriter);
        printWriter.close();
        report.append(result.toString()).append("\n\n");

        // Heap dump and memory figures are collected only for memory-related errors, since dumping
        // can be slow and large.
        if (isMemoryError(e)) {
            report.append(getMemoryInfo()).append("\n\n");
            report.append(dumpHprof(FILE_HPROF)).append("\n\n");
        }

        report.append("\nEnd of report\n****************\n").append("\n\n");

        Log.log(Log.ERROR, report.toString());

        // Saving happens after logging, so the report reaches the log even if the file write
        // fails.
        saveAsFile(fileNamePrefix + FILE_LOG_EXT, report.toString());

        // Handing on last lets whatever the earlier handler does still run after the report is
        // saved.
        previousHandler.uncaughtException(t, e);
    }

    private boolean isMemoryError(Throwable e) {
        // The SurfaceTexture check is guarded by API 11, where that exception type first exists;
        // short-circuit evaluation skips it below that level.
        return (e instanceof OutOfMemoryError) || (e instanceof Surface.OutOfResourcesException) ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                        e instanceof SurfaceTexture.OutOfResourcesException);
    }

    private void saveAsFile(String file, String data) {
        try {
            File logFile = new File(DIR + file);
            logFile.getParentFile().mkdirs();

            // Opened in append mode, so a repeated file name gains another report rather than
            // being overwritten.
            FileOutputStream trace = new FileOutputStream(logFile, true);
            trace.write(data.getBytes());
            trace.close();
        }
        catch (IOException e) {
            // Ignored: the report has already been logged
        }
    }
}
