/*
 * Counts this application's started activities through activity lifecycle callbacks and treats the
 * app as foreground while the count is above zero. Listeners hear only the transitions:
 * onBecameForeground when the count goes from 0 to 1, and onBecameBackground when it returns to 0.
 * get keeps one instance per Application object, and only starts seen after that instance
 * registers are counted.
 */
package com.torvitix.dromos.utils.core;

import Logger.Log;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app is in the foreground, that is whether at least one of its activities is
 * started, and tells the listeners when that changes.
 */
public class AppBackgroundForegroundManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppBackgroundForegroundManager ";

    private static AppBackgroundForegroundManager mInstance;

    private final Application mApplication;
    /**
     * Copy-on-write lists are iterated over a snapshot, so a listener added during a callback is
     * not called in that round.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private int mStartedActivities;

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private AppBackgroundForegroundManager(Application application) {
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * One instance per Application: a new Application (a new process, or a new test) gets a new
     * instance that counts its own activities.
     */
    public static AppBackgroundForegroundManager get(Application application) {
        // Passing another Application replaces the instance, and the old one stays registered with
        // its own Application.
        if (mInstance == null || mInstance.mApplication != application) {
            mInstance = new AppBackgroundForegroundManager(application);
        }
        return mInstance;
    }

    public void registerListener(Listener listener) {
        // Adding the same listener twice, compared by equals, has no effect.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public boolean isInBackground() {
        return mStartedActivities == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Moving between activities does not flip the state: Android starts the new activity
        // before it stops the old one, so the count goes 1, 2, 1 and never reaches 0.
        mStartedActivities++;
        if (mStartedActivities == 1) {
            Log.log(Log.DEBUG, TAG + "became foreground");
            for (Listener listener : mListeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedActivities--;
        if (mStartedActivities == 0) {
            Log.log(Log.DEBUG, TAG + "became background");
            for (Listener listener : mListeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
