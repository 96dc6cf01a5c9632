/*
 * A sticky background service that hands out a BleCommunication binder to bound clients. When the
 * user removes the app's task, it stores the current time through SharedPrefController.
 */
package com.torvitix.dromos.service;

import Logger.Log;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.torvitix.dromos.bleservice.BleCommunication;
import com.torvitix.dromos.storage.SharedPrefController;

public class TaskService extends Service {

    private final String TAG = "TaskService: ";

    public TaskService() {
    }

    @Override
    public void onCreate() {
        Log.log(Log.INFO, TAG + "In onCreate");
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.log(Log.INFO, TAG + "In onBind");

        // A new BleCommunication is built on each onBind call, and no reference is kept here.
        return new BleCommunication();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.log(Log.INFO, TAG + "In onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed; nothing here
        // reads the intent, so a null redelivered intent is harmless.
        return START_STICKY;

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.log(Log.INFO, TAG + "In onTaskRemoved");
        // Wall-clock milliseconds since the epoch, stored under
        // Constants.LAST_CONNECTION_TIMESTAMP.
        SharedPrefController.getInstance().setLastDisconnectedTimeStamp(System.currentTimeMillis());

    }
}
