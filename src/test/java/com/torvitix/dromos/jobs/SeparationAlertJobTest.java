/*
 * Drives the home screen with a connected tag through two disconnects. The first is asked for with
 * the row's connect button and must leave the speaker silent with no out-of-range notification.
 * The second comes after reconnecting, when the tag drops by itself: the app's found_the_lost
 * sound must play, and a dialog and a notification must name the tag. Pressing the dialog's
 * positive button then stops the sound and closes the dialog.
 */
package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.torvitix.dromos.AppTestSupport.Speaker;
import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.R;
import com.torvitix.dromos.presentation.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

/**
 * Job 11: a connected tag (separation alert on by default, DND off) that drops without being
 * asked rings the phone, shows the dialog and a notification; one the user disconnects does not.
 */
@RunWith(RobolectricTestRunner.class)
public class SeparationAlertJobTest {

    @Test
    public void droppedTagRingsThePhone() throws Exception {
        phoneReady();
        Speaker speaker = new Speaker();
        Tag tag = new Tag("00:11:22:33:44:01", "DROMOS BT key");
        HomeActivity home = startHomeWithConnectedTag(tag).get();
        RecyclerView list = home.findViewById(R.id.rvDeviceList);

        // Tapping the first row's button while the tag is connected is a disconnect the user asks
        // for, so neither sound nor notification may follow.
        list.getChildAt(0).findViewById(R.id.btnConnect).performClick();
        idle();
        assertNull(speaker.playing());
        assertFalse(waitForNotification("DROMOS BT key is out of range"));

        // The second tap reconnects, and the tag has to accept before drop() counts as losing a
        // connected tag rather than a failed connect.
        list.getChildAt(0).findViewById(R.id.btnConnect).performClick();
        idle();
        tag.acceptConnection(-60);
        tag.drop();
        // The expected sound is the raw resource addressed by an android.resource URI in the app's
        // package, wrapped as the same DataSource the speaker reports.
        assertEquals(DataSource.toDataSource(app(), Uri.parse("android.resource://com.torvitix.dromos/" + R.raw.found_the_lost)),
                speaker.playing());
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("DROMOS BT key is out of range"));
        assertTrue(waitForNotification("DROMOS BT key is out of range"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(speaker.playing());
        assertFalse(dialog.isShowing());
    }
}
