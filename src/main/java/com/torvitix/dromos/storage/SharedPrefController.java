/*
 * A lazily created singleton over one private SharedPreferences file named by
 * Constants.SHARED_PREF_NAME. It offers typed getters and setters for a default media volume, a
 * device-info-sent flag and a last-disconnected timestamp. DromosApplication.getAppContext() must
 * already return a context when getInstance is first called.
 */
package com.torvitix.dromos.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvitix.dromos.DromosApplication;
import com.torvitix.dromos.utils.Constants;

public class SharedPrefController {


    /**
     * The instance, preferences and editor are static and are set only by the first construction.
     */
    private static SharedPrefController mSharedPrefController;
    private static SharedPreferences.Editor mEditor;
    private static SharedPreferences mSharedPreferences;

    /**
     * Function CreateSingletone Instance of Shared Pref Controller
     *
     * @return mSharedPrefController sharedPrefControllerIntance
     */
    public static SharedPrefController getInstance() {
        if (mSharedPrefController == null) {
            mSharedPrefController = new SharedPrefController();
        }
        return mSharedPrefController;
    }

    /**
     * Constructor creates instance of shared preferences
     */
    private SharedPrefController() {
        mSharedPreferences = DromosApplication.getAppContext().getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // One editor is kept and reused by every setter; each setter calls commit, which writes to
        // disk synchronously and returns a success flag that is ignored here.
        mEditor = mSharedPreferences.edit();
    }

    public int getDefaultMediaVolume() {
        // Returns 8 until a volume has been stored.
        return mSharedPreferences.getInt(Constants.MEDIA_VOLUME, 8);
    }

    public void setDefaultMediaVolume(int mediaVolume) {
        mEditor.putInt(Constants.MEDIA_VOLUME, mediaVolume);
        mEditor.commit();
    }

    public void setDeviceInfoSentToServerStatus(boolean status) {
        mEditor.putBoolean(Constants.DEVICE_INFO_SENT_TO_SERVER, status);
        mEditor.commit();
    }

    public boolean isDeviceInfoSentToServer() {
        // Stays false until setDeviceInfoSentToServerStatus is first called.
        return mSharedPreferences.getBoolean(Constants.DEVICE_INFO_SENT_TO_SERVER, false);
    }

    public long getLastDisconnectedTimeStamp() {
        // Shares the LAST_CONNECTION_TIMESTAMP key with the setter below; 0 means no time has been
        // stored yet.
        return mSharedPreferences.getLong(Constants.LAST_CONNECTION_TIMESTAMP, 0);
    }

    public void setLastDisconnectedTimeStamp(long timestamp) {
        mEditor.putLong(Constants.LAST_CONNECTION_TIMESTAMP, timestamp);
        mEditor.commit();
    }


}
