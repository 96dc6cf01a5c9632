/*
 * Runs once at process start: it sets up crash reporting, deletes old log files, registers console
 * and file loggers with Log, and configures the default Realm database before starting the
 * controllers and settings. It also keeps static references to the application context, the last
 * activity passed in and a background/foreground tracker, so that other code can reach them
 * without a Context. The order of steps in onCreate matters, because clearLogFiles and
 * registerLogger both read applicationContext to build paths from the app name.
 */
package com.torvitix.dromos;

import Logger.FileLogger;
import Logger.Log;
import Logger.util.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.crashlytics.android.Crashlytics;
import com.torvitix.dromos.controller.ApplicationController;
import com.torvitix.dromos.controller.TagManager;
import com.torvitix.dromos.storage.Migration;
import com.torvitix.dromos.utils.Constants;
import com.torvitix.dromos.utils.core.AppBackgroundForegroundManager;
import com.torvitix.dromos.utils.core.BackgroundUIHandler;
import com.torvitix.dromos.utils.core.FileHelper;
import com.torvitix.dromos.utils.ui.ConsoleLogger;
import com.torvitix.dromos.utils.ui.ErrorReporter;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class DromosApplication extends Application implements AppBackgroundForegroundManager.Listener {

    private static final String TAG = "DromosApplication";

    /**
     * Holds whichever activity last called setActivityContext, until another call replaces it; it
     * is null before the first call.
     */
    private static Activity mActivityContext;
    private static Context applicationContext = null;
    private static AppBackgroundForegroundManager appBackgroundForegroundManager;

    /**
     * Null means the logger has not been added to Log yet, so registerLogger can be called again
     * without adding the same logger twice.
     */
    private static ConsoleLogger _consoleLogger = null;
    private static FileLogger _fileLogger = null;

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        // This must be assigned before clearLogFiles and registerLogger run, since both call
        // applicationContext.getString for the app name.
        applicationContext = getApplicationContext();

        // A failure while pruning logs is caught and printed, and startup goes on; the file logger
        // is not registered yet at this point.
        try {
            clearLogFiles(Constants.CLEAR_LOG_DAYS);
        }catch (Exception e) {
            e.printStackTrace();
            Log.log(Log.ERROR, "Exception: " + e.getMessage());
        }

        registerLogger(true, true);

        // Realm.init has to run before the configuration is built and set as the default, so that
        // later Realm.getDefaultInstance calls use this named database with its Migration.
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name(getString(R.string.app_db_name))
                .schemaVersion(0)
                .migration(new Migration())
                .build();
        Realm.setDefaultConfiguration(config);

        BackgroundUIHandler.start();
        // The returned instance is discarded; the call is made only so that getInstance runs
        // during startup, after Realm and the background handler are ready.
        ApplicationController.getInstance();

        // Create default Application Settings
        TagManager.getInstance().setDefaultAppSettings();

        TagManager.getInstance().makeDbConsistent(false);

        // The tracker is stored statically so isAppInBackground can query it; the two listener
        // methods below are empty.
        appBackgroundForegroundManager = AppBackgroundForegroundManager.get(this);
        appBackgroundForegroundManager.registerListener(this);

        Log.log(Log.INFO, TAG+"Application class initiated.");
    }

    public static Context getAppContext() {
        return applicationContext;
    }

    public static void setActivityContext(Activity mActivityContext) {
        DromosApplication.mActivityContext = mActivityContext;
    }

    public static Activity getActivity() {
        return mActivityContext;
    }

    /**
     * This reports true until onCreate has created the tracker, so any code that runs earlier
     * treats the app as being in the background.
     */
    public static boolean isAppInBackground() {
        if (appBackgroundForegroundManager != null) {
            return appBackgroundForegroundManager.isInBackground();
        }
        return true;
    }

    @Override
    public void onBecameForeground() {

    }

    @Override
    public void onBecameBackground() {

    }

    /**
     * The console logger is added when logToConsole is true, even if the method then returns
     * early. The file logger also needs writeToFile and, from API 23, the granted
     * WRITE_EXTERNAL_STORAGE permission. It writes to <external
     * storage>/<app_name>/<LOG_FOLDER_NAME>/<formatted date><extension>.
     */
    public static void registerLogger(boolean writeToFile, boolean logToConsole) {
        if (_consoleLogger == null && logToConsole) {
            _consoleLogger = new ConsoleLogger((applicationContext.getString(R.string.app_name)));

            if (_consoleLogger != null) {
                Log.addLogger(_consoleLogger);
            }
        }

        // From Marshmallow on, the storage permission has to be granted at runtime
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                applicationContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED){
            // Returning here leaves _fileLogger null, so a later call made once the permission is
            // granted can still add the file logger.
            return;
        }

        if (_fileLogger == null && writeToFile) {
            try {
                String logFilePath, logsDirFullPath, appDirFullPath;
                File externalStorageDir = Environment.getExternalStorageDirectory();

                if (externalStorageDir != null) {
                    appDirFullPath = externalStorageDir.getAbsolutePath() + File.separator
                            + applicationContext.getString(R.string.app_name);
                    File destFile = new File(appDirFullPath);
                    if (!destFile.isDirectory()) {
                        Log.log(Log.DEBUG, TAG + " initFileLogger : creating directory " + destFile);
                        // mkdir creates only the last path level, so the app directory must exist
                        // before the Logs directory below is made inside it.
                        destFile.mkdir();
                    }

                    logsDirFullPath = appDirFullPath + File.separator + FileHelper.LOG_FOLDER_NAME;
                    File destFileLogs = new File(logsDirFullPath);
                    if (!destFileLogs.isDirectory()) {
                        Log.log(Log.DEBUG, TAG + " initFileLogger : creating directory logs");
                        destFileLogs.mkdir();
                    }

                    // The file name comes from the current time formatted with
                    // LOGS_FILE_NAME_PATTERN, so runs with the same formatted value write to the
                    // same path.
                    String dateString = Utils.getDateForPattern(System.currentTimeMillis(), Constants.LOGS_FILE_NAME_PATTERN);
                    logFilePath = logsDirFullPath + File.separator + dateString + Constants.LOGS_FILE_EXTENSION;

                    _fileLogger = new FileLogger(
                        applicationContext.getString(R.string.app_name), logFilePath);
                    // The ErrorReporter is created once the log path is ready, and the instance is
                    // not kept.
                    new ErrorReporter(applicationContext);
                    if (_fileLogger != null) {
                        Log.addLogger(_fileLogger);
                    }
                }
            } catch (Exception e) {
                // Any failure while creating directories or the logger is printed and logged, and
                // the app continues without a file logger.
                e.printStackTrace();
                Log.log(Log.ERROR, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Deletes files in the app's Logs directory (FileHelper.LOG_FOLDER_NAME, where the day log and
     * the crash reports are written) whose last-modified time is earlier than now minus
     * daynumber days. With 7 at noon on the 10th, anything last changed before noon on the 3rd
     * goes; mkdirs makes sure the directory exists, and listFiles gives null on failure.
     */
    private void clearLogFiles(int daynumber) {
        // Deleting log files older than the given number of days
        String rootPath = Environment.getExternalStorageDirectory() + File.separator +
                applicationContext.getString(R.string.app_name) + File.separator + FileHelper.LOG_FOLDER_NAME;
        File files_dir = new File(rootPath);
        files_dir.mkdirs();
        File[] files = files_dir.listFiles();

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -daynumber);
        if (files != null) {
            if (files.length > 0) {
                for (File file : files) {
                    // Checking exists skips an entry that was removed after listFiles returned.
                    if (file.exists()) {
                        Date lastModified = new Date(file.lastModified());

                        // The comparison is strict, so a file modified exactly at the cutoff
                        // instant is kept.
                        if (lastModified.before(calendar.getTime())) {
                            // File is older than the given number of days
                            android.util.Log.i( applicationContext.getString(R.string.app_name),
                                    "clearLogFiles() deleting older log file: " + file.getName());
                            // The result of delete is not checked, so a file that cannot be
                            // removed stays and is tried again at the next start.
                            file.delete();
                        }
                    }
                }
            }
        }
    }
}
