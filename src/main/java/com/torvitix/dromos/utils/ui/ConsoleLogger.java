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
            case 4:
                Log.i(mAppName, message);
                break;
            case 3:
                Log.d(mAppName, message);
                break;
            case 6:
                Log.e(mAppName, message);
                break;
            default:
                Log.i(mAppName, message);
                break;
        }
    }
}
