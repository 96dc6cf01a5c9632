/*
 * Builds paths under external storage for the app folder, its Pictures and Logs subfolders, DCIM
 * photo names and android.resource URIs, and creates the folders on demand. The app folder is
 * named after the app_name string resource. The static path fields are overwritten by the create
 * and get methods and shared across callers. deleteImageFiles() prunes a folder's matching files
 * down to the newest copies.
 */
package com.torvitix.dromos.utils.core;

import android.os.Environment;
import android.util.Log;

import com.torvitix.dromos.DromosApplication;
import com.torvitix.dromos.R;

import java.io.File;
import java.util.ArrayList;

public class FileHelper {

    public static final String ANDROID_RESOURCE_PATH = "android.resource://";
    public static String FILE_SEPARATOR = "/";

    //IMage Name Rules
    public static String IMAGE_NAME_PREFIX = "Img";
    public static String IMAGE_NAME_EXT = ".jpg";
    public static String IMAGE_FOLDER = "/Pictures";

    public static String sAppDirectoryPath;
    public static String sPicDirectoryPath;
    public static final String LOG_FOLDER_NAME = "Logs";


    public static String getResourceName(String resourcePath)
    {
        return resourcePath.substring(resourcePath.lastIndexOf(FILE_SEPARATOR) + 1, resourcePath.length());
    }

    public static String getDefaultResourcePackagePath()
    {
        return ANDROID_RESOURCE_PATH + Utilities.getPackageName() + FILE_SEPARATOR;
    }

    public static void createApplicationFolder() {
        sAppDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + File.separator + DromosApplication.getAppContext().getString(R.string.app_name);
        File f = new File(sAppDirectoryPath);
        // The boolean result of mkdirs() is not checked, so a failed creation goes unreported
        // here.
        f.mkdirs();
    }

    public static String getAppDirectoryPath() {
        // The path is recomputed on every call instead of trusting the cached field, and the
        // folder is created only when it is missing.
        sAppDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + File.separator + DromosApplication.getAppContext().getString(R.string.app_name);
        File f = new File(sAppDirectoryPath);
        if (!f.exists())
            createApplicationFolder();
        return sAppDirectoryPath;
    }

    public static String getPictureDirectoryPath() {
        // The cached path is rebuilt when it was never set or when the folder has been removed
        // since.
        if (sPicDirectoryPath == null || !new File(sPicDirectoryPath).exists())
            createPictureFolder();
        return sPicDirectoryPath;
    }

    public static void createPictureFolder() {
        sPicDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + File.separator + DromosApplication.getAppContext().getString(R.string.app_name) + IMAGE_FOLDER;
        File f = new File(sPicDirectoryPath);

        if (!f.exists())
            f.mkdirs();
    }

    public static String getPicturePath() {
        // The file is placed in DCIM, not in the app's Pictures folder, and no folder is created
        // here. Two calls in the same millisecond return the same name.
        return Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + IMAGE_NAME_PREFIX
                + System.currentTimeMillis() + IMAGE_NAME_EXT;
    }

    public static String getLogsDirectory() {
        // getAppDirectoryPath() is called first, so the parent app folder exists before Logs is
        // made under it.
        String logsDirPath = getAppDirectoryPath() + File.separator + LOG_FOLDER_NAME;
        File logDir = new File(logsDirPath);
        if (!logDir.exists())
            logDir.mkdirs();

        return logsDirPath;
    }


    public static void deleteImageFiles(String directoryPath,
                                        String fileNameWithoutExtension) {
        ArrayList<File> files = new ArrayList<File>();
        File theDir = new File(directoryPath);
        File[] filelist = theDir.listFiles();
        if (filelist != null) {
            Log.d("Files", "Size: " + filelist.length);
            for (int i = 0; i < filelist.length; i++) {
                String fName = filelist[i].getName();
                Log.d("Files", "FileName:" + filelist[i].getName());
                // This is a substring match, so the key "Img1" also matches "Img12.jpg" and
                // "xImg1.png".
                if (fName.contains(fileNameWithoutExtension)) {
                    files.add(filelist[i]);
                }
            }
        }

        // Any matched file that has a strictly newer match is deleted, which leaves only the
        // newest. With times 10, 20 and 30, the first two are deleted. Files tied at the newest
        // time are all kept.
        for (int i = 0; i < files.size(); ++i) {
            for (int j = 0; j < files.size(); ++j) {
                if ((files.get(i).lastModified() < files.get(j).lastModified())) {
                    files.get(i).delete();
                    break;
                }
            }
        }
    }

}
