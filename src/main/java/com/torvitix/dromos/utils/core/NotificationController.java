/*
 * Posts app notifications from one long-lived worker thread that the singleton starts when the
 * class loads. showNotification() stores the message and extras in one shared NotificationData,
 * sets a dirty flag and wakes the worker. The worker builds and posts the notification and then
 * pauses, so calls that arrive close together collapse into one post of the latest data. The
 * controller's monitor guards the data and the dirty flag, and the worker's own monitor guards the
 * tag, tone and vibrate values and the wake-up. stopNotification() ends the worker, and nothing in
 * this class restarts it.
 */
package com.torvitix.dromos.utils.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.torvitix.dromos.DromosApplication;
import com.torvitix.dromos.R;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.utils.Constants;

import java.io.File;

public class NotificationController
{

    private final String TAG = "NotificationController";
    private static NotificationController mNotificationController;
    private final String TAG_ERR = "NTC";
    /**
     * The flag is set by callers and cleared by the worker after posting; it is read and written
     * only under the controller's lock.
     */
    private Boolean isDirty = false;
    /**
     * This is the worker's loop condition. Once stopNotification() clears it, it is never set true
     * again.
     */
    private boolean IS_RUN = true;
    private NotificationThread mNotificationThread = null;
    /**
     * One NotificationData instance is reused, so a call made before the worker posts overwrites
     * the previous message, and only the latest one is shown.
     */
    private NotificationData mNotificationData = null;
    /**
     * These values serve as notification ids. The id is read from the extras under
     * NOTIFICATION_TYPE_BUNDLE, and FIND_ME_NOTIFICATION is the default.
     */
    public static final int FIND_ME_NOTIFICATION = 100;
    public static final int DEVICE_SEPARATION_NOTIFICATION = 200;
    public static final int TAKE_PHOTO_NOTIFICATION = 300;
    private static final long SLEEP_TIME = 2000;

    class NotificationData
    {
        public String content;
        public Intent extras;
    }

    /**
     * The static initializer builds the instance when the class loads, so the worker thread starts
     * at that point and not on the first getInstance().
     */
    static
    {
        if (mNotificationController == null)
        {
            mNotificationController = new NotificationController();
        }
    }

    private NotificationController()
    {
        if (mNotificationThread == null)
        {
            mNotificationThread = new NotificationThread();
            mNotificationThread.start();
        }
    }

    public static NotificationController getInstance()
    {
        return mNotificationController;
    }

    /**
     * Extras must be non-null: "launch_from" is written into the caller's own intent. Null tone
     * and no vibration are passed, so the default sound plays. After stopNotification() it posts
     * nothing.
     */
    public synchronized void showNotification(String tag, String message, Intent extras)
    {
        // A stopped controller ignores new requests, because stopNotification() nulls the thread
        // reference.
        if (mNotificationThread == null)
        {
            return;
        }
        if (mNotificationData == null)
        {
            mNotificationData = new NotificationData();
        }
        mNotificationData.content = message;
        mNotificationData.extras = extras;

        mNotificationData.extras.putExtra(Constants.NOTIFICATION_LAUNCH_FROM_BUNDLE, Constants.NOTIFICATION_BUNDLE_VALUE);
        setDirty(true);
        mNotificationThread.sendNotify(tag, null, false);
    }

    /**
     * This call clears dirty, so nothing still pending gets posted. It then wakes the worker so
     * that it sees IS_RUN false and leaves its loop.
     */
    public synchronized void stopNotification()
    {
        if (mNotificationThread != null)
        {
            IS_RUN = false;
            setDirty(false);
            mNotificationThread.sendNotify(null, null, false);
            mNotificationThread = null;
        }
    }

    @SuppressWarnings("deprecation")
    private void optimizeNotification(String tag, String mTone, boolean isVibrateOn)
    {
        try
        {
            Context mContext = DromosApplication.getAppContext();
            NotificationCompat.Builder builder;

            builder = new NotificationCompat.Builder(mContext);
            builder.setContentTitle(mContext.getResources().getString(R.string.app_name));

            builder.setContentText(mNotificationData.content);
            builder.setTicker(mNotificationData.content);

            builder.setSmallIcon(R.mipmap.notification_icon);

            builder.setColor(mContext.getResources().getColor(R.color.colorPrimary));

            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            // setDefaults() replaces the flags set before it, so with vibration on only
            // DEFAULT_VIBRATE applies.
            if (isVibrateOn)
            {
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
            }

            // Sound choice: an empty tone gives the default notification sound. A path to an
            // existing file plays that file. Any other text also gives the default, unless it
            // equals the device_separation string, in which case no sound is set.
            if (!TextUtils.isEmpty(mTone))
            {
                if (new File(mTone).exists())
                {
                    builder.setSound(Uri.parse(mTone));
                }
                else
                {
                    if (!mTone.equals(mContext.getString(R.string.device_separation)))
                    {
                        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    }
                }
            }
            else
            {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }

            builder.setAutoCancel(true);

            Intent resultIntent = new Intent(mContext, HomeActivity.class);
            // Tapping the notification brings HomeActivity forward with the caller's extras,
            // reusing an existing instance rather than stacking a new one.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            builder.setContentText(mNotificationData.content);
            builder.setStyle(new NotificationCompat.InboxStyle().setSummaryText(mNotificationData.content));

            resultIntent.putExtras(mNotificationData.extras);
            // Posting again with the same tag and id replaces the shown notification instead of
            // adding a second one.
            int notificationId = mNotificationData.extras.getIntExtra(Constants.NOTIFICATION_TYPE_BUNDLE, FIND_ME_NOTIFICATION);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each post
            // replaces its extras with the latest ones.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentIntent(resultPendingIntent);

            NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(tag, notificationId, builder.build());

        } catch (SecurityException ex)
        {
            ex.printStackTrace();
        }
    }

    private synchronized void setDirty(boolean isDirty)
    {
        this.isDirty = isDirty;
    }

    private synchronized boolean isDirty()
    {
        return this.isDirty;
    }

    public void cancelNotification(String tag, int id)
    {
        NotificationManager notificationManager =
                (NotificationManager) DromosApplication.getAppContext() . getSystemService(Context.NOTIFICATION_SERVICE);

        // The tag and id must match the ones used when posting, i.e. the tag given to
        // showNotification() and the id from the extras.
        notificationManager.cancel (tag, id);
    }

    /**
     * The worker sleeps on its own monitor between posts and holds the most recent tag, tone and
     * vibrate values.
     */
    private class NotificationThread extends Thread
    {

        private String mTone, mTag;

        private boolean mIsVibrateOn;

        /**
         * The values are stored and notify() is called under the same monitor the worker waits on,
         * so a wake-up cannot slip in between its check and its wait().
         */
        public synchronized void sendNotify(String tag, String tone, boolean isVibrateOn)
        {
            mTag = tag;
            mTone = tone;
            mIsVibrateOn = isVibrateOn;
            this.notify();
        }

        @Override
        public void run()
        {
            Thread.currentThread().setName(this.getClass().getSimpleName());
            while (IS_RUN)
            {
                try
                {
                    // Posting, then sleeping 2 s, spaces notifications at least that far apart; a
                    // call made during the sleep sets dirty again and is posted on the next pass.
                    // Posting holds the controller's lock, so a call waits for it and its data
                    // and dirty flag are not overwritten or cleared mid-post.
                    while (isDirty())
                    {
                        synchronized (NotificationController.this)
                        {
                            optimizeNotification(mTag, mTone, mIsVibrateOn);
                            setDirty(false);
                        }
                        Thread.sleep(SLEEP_TIME);
                    }
                } catch (InterruptedException e)
                {
                    // An interrupt ends the posting pass early; the flag stays dirty, so the next
                    // loop pass skips the wait and posts again.
                    e.printStackTrace();

                }
                try
                {
                    synchronized (this)
                    {
                        // Waits for sendNotify(), unless a call set dirty or stopped the worker
                        // since the check above (sendNotify() needs this lock, so its notify comes
                        // after wait() starts); after waking, the loop re-checks IS_RUN.
                        if (IS_RUN && !isDirty)
                        {
                            wait();
                        }
                    }
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

}
