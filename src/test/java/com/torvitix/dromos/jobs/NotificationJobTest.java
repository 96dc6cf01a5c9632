/*
 * Connects a tag from the home screen, turns its find-me off and opens the take-photo screen. It
 * then stops the activity and clicks the tag, expecting the app-in-background notification. The
 * tag shows up after it advertises and the manual scan timeout passes, is connected from its list
 * row, and accepts the connection. awaitNotification polls the shadow notification manager,
 * because the post happens off the test thread. Sending the notification's content intent records
 * a started activity. The test destroys the old controller and builds a new HomeActivity from that
 * intent to check the reloaded list.
 */
package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;

import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.R;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.presentation.fragments.DeviceListFragment;
import com.torvitix.dromos.presentation.fragments.TakePhotoFragment;
import com.torvitix.dromos.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

/**
 * Job 19: a click of a tag in take-photo mode while the app is in the background, with find-me
 * off, posts the "app in background" notification; the notification opens the home screen with
 * the list reloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {

    @Test
    public void tagClickInTheBackgroundNotifiesAndTheNotificationOpensTheList() throws Exception {
        phoneReady();
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ActivityController<HomeActivity> controller = startHome();
        HomeActivity home = controller.get();
        Tag tag = new Tag("00:11:22:33:44:01", "DROMOS BT key");
        tag.advertise(-60);
        // Running the clock past the scan timeout lets the scan finish, so the tag's row is in the
        // list before its Connect button is tapped.
        passTime(Constants.MANUAL_SCAN_TIMEOUT);
        RecyclerView list = home.findViewById(R.id.rvDeviceList);
        row(list, "DROMOS BT key").findViewById(R.id.btnConnect).performClick();
        idle();
        tag.acceptConnection(-50);

        // Settings of the tag: find-me off, then the take-photo screen.
        row(list, "DROMOS BT key").performClick();
        idle();
        home.findViewById(R.id.itemFindMe).performClick();
        idle();
        home.findViewById(R.id.switchStatus).performClick();
        // Submit stores find-me as off; this file's scenario only covers that setting.
        shadowOf(home).clickMenuItem(R.id.action_submit);
        idle();
        home.findViewById(R.id.cvTakePhoto).performClick();
        idle();
        assertTrue(home.getVisibleFragment() instanceof TakePhotoFragment);

        // Pause then stop puts home in the background before the tag is clicked.
        controller.pause().stop();
        idle();
        tag.click(1);
        passTime(Constants.TAG_CLICKS_READ_INTERVAL);
        Notification notification = awaitNotification();
        assertEquals(app().getString(R.string.msg_app_in_bg), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The user opens it: the task is cleared and home starts from the notification's intent.
        notification.contentIntent.send();
        // The PendingIntent's start is recorded on the application shadow, not on the old
        // activity.
        Intent opened = shadowOf(app()).getNextStartedActivity();
        controller.destroy();
        HomeActivity reopened = Robolectric.buildActivity(HomeActivity.class, opened).setup().get();
        idle();
        assertTrue(reopened.getVisibleFragment() instanceof DeviceListFragment);
        RecyclerView reloaded = reopened.findViewById(R.id.rvDeviceList);
        // The list's texts are passed as the failure message, so a failed check prints what the
        // list showed.
        assertTrue(texts(reloaded).toString(), texts(reloaded).contains("DROMOS BT key"));
    }

    /** The app posts notifications from a worker thread of its own. */
    private static Notification awaitNotification() throws InterruptedException {
        ShadowNotificationManager manager = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        // Waits up to 100 times 50 ms, about 5 s, and fails below if nothing was posted.
        for (int i = 0; i < 100 && manager.getAllNotifications().isEmpty(); i++) {
            Thread.sleep(50);
        }
        List<Notification> notifications = manager.getAllNotifications();
        assertFalse(notifications.isEmpty());
        return notifications.get(0);
    }
}
