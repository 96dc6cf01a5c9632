/*
 * Rings a connected tag's find-me alert from a simulated single click and checks each way the ring
 * stops or is held back. The Speaker helper reports what the shadow media player plays and at what
 * volume. click() sends one press and advances the fake clock by the click read interval, so the
 * app has grouped the clicks before any check runs. inAppSettings moves home through pause and
 * stop while the settings activity runs, then brings home back. The checks share state: the call
 * state, the do-not-disturb switch and the ringtone duration set earlier stay in force for later
 * clicks.
 */
package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.NumberPicker;

import com.torvitix.dromos.AppTestSupport.Speaker;
import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.R;
import com.torvitix.dromos.presentation.activities.AppSettingsActivity;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

import java.util.function.Consumer;

/**
 * Job 10: a single click on a connected tag (find-me on by default, 10 of volume, ringtone
 * found_the_lost) rings the phone, shows the dialog and a notification; OK, a second click or the
 * ringtone duration stops it; a phone call or DND holds the ring back.
 */
@RunWith(RobolectricTestRunner.class)
public class FindMeAlertJobTest {

    @Test
    public void singleClickRingsThePhoneUntilStopped() throws Exception {
        phoneReady();
        Speaker speaker = new Speaker();
        ((AudioManager) app().getSystemService(Application.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        Tag tag = new Tag("00:11:22:33:44:01", "DROMOS BT key");
        ActivityController<HomeActivity> home = startHomeWithConnectedTag(tag);
        // The expected source is built from the found_the_lost raw resource and compared with what
        // the speaker plays.
        DataSource ringtone = DataSource.toDataSource(app(),
                Uri.parse("android.resource://com.torvitix.dromos/" + R.raw.found_the_lost));

        click(tag);
        assertEquals(ringtone, speaker.playing());
        assertEquals(10, Speaker.volume());
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Find me: DROMOS BT key"));
        assertTrue(waitForNotification("DROMOS BT key is looking for your phone"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(speaker.playing());
        assertEquals(4, Speaker.volume());
        assertFalse(dialog.isShowing());

        click(tag);
        assertEquals(ringtone, speaker.playing());
        // A second click while the ring is sounding stops it and closes the dialog.
        click(tag);
        assertNull(speaker.playing());
        assertFalse(latestDialog().isShowing());

        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Application.TELEPHONY_SERVICE);
        // During an off-hook call the click still posts the notification, but there is no sound
        // and no dialog.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        ((NotificationManager) app().getSystemService(Application.NOTIFICATION_SERVICE)).cancelAll();
        click(tag);
        assertNull(speaker.playing());
        assertFalse(latestDialog().isShowing());
        assertTrue(waitForNotification("DROMOS BT key is looking for your phone"));
        // Ends the call, so the next block tests do-not-disturb alone.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);

        // Turns do-not-disturb on; the next visit to settings turns it off again.
        inAppSettings(home, settings -> settings.findViewById(R.id.dndSwitch).performClick());
        click(tag);
        assertNull(speaker.playing());
        assertFalse(latestDialog().isShowing());

        inAppSettings(home, settings -> {
            settings.findViewById(R.id.dndSwitch).performClick();
            settings.findViewById(R.id.itemRingtoneDuration).performClick();
            Dialog picker = latestDialog();
            ((NumberPicker) picker.findViewById(R.id.numberPicker)).setValue(5);
            ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        click(tag);
        Dialog alert = latestDialog();
        assertEquals(ringtone, speaker.playing());
        // The duration runs on a real java.util.Timer: 5 s of real time, waited for at most 15 s.
        long end = System.currentTimeMillis() + 15000;
        // Each pass sleeps 100 ms and runs idle, so main-looper work posted by the timer thread
        // runs too. The loop ends when both ring and dialog stop, or after 15 s.
        while ((speaker.playing() != null || alert.isShowing()) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            idle();
        }
        assertNull(speaker.playing());
        assertFalse(alert.isShowing());
    }

    private static void click(Tag tag) {
        tag.click(1);
        // Advancing by the read interval lets the app count the clicks before the caller checks
        // the result.
        passTime(Constants.TAG_CLICKS_READ_INTERVAL);
    }

    /** Opens the app settings from the home menu, acts there, and goes back home. */
    private static void inAppSettings(ActivityController<HomeActivity> home, Consumer<AppSettingsActivity> action) {
        // The menu click only records the started intent; the settings activity is then built from
        // that intent by hand.
        shadowOf(home.get()).clickMenuItem(R.id.action_settings);
        ActivityController<AppSettingsActivity> settings = Robolectric.buildActivity(AppSettingsActivity.class,
                shadowOf(home.get()).getNextStartedActivity());
        // Follows the lifecycle order when one activity covers another: home pauses, settings is
        // set up through resume, then home stops. Coming back, settings pauses, home restarts and
        // resumes, then settings stops and is destroyed.
        home.pause();
        settings.setup();
        home.stop();
        idle();
        action.accept(settings.get());
        idle();
        settings.pause();
        home.restart().resume();
        settings.stop().destroy();
        idle();
    }
}
