/*
 * Routes messages from the Logger abstraction to Android's log at the matching level, tagging each
 * with the name given at construction.
 */
package com.torvitix.dromos.utils.ui;

import Logger.ILogger;

import android.util.Log;

public class ConsoleLogger implements ILogger {

    private String mAppName;

    public ConsoleLogger(final String name) {
        mAppName = name;
    }

    @Override
    public void log(int logLevel, String message) {

        switch (logLevel) {
            case Logger.Log.INFO:
                Log.i(mAppName, message);
                break;
            case Logger.Log.DEBUG:
                Log.d(mAppName, message);
                break;
            case Logger.Log.ERROR:
                Log.e(mAppName, message);
                break;
            // Levels other than INFO, DEBUG and ERROR are written at info level.
            default:
                Log.i(mAppName, message);
                break;
        }
    }
}
