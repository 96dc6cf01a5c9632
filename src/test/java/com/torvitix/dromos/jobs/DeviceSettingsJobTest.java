/*
 * Opens the settings screen of a connected tag and checks its title, its name, three status rows
 * and the profile picture, which arrives later and is waited for in real time. It then checks the
 * signal ring's margin against the RSSI of the GATT connection. Buzz must write 1 and then 0 to
 * the tag, and the button stays disabled until BUZZ_POST_DELAYED_TIME has passed. The test also
 * covers the Disconnect row and Buzz on a disconnected tag, which shows an auto-connecting
 * progress dialog, waits for the tag to advertise and connect, then rings it.
 */
package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.R;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.presentation.fragments.DeviceSettingsFragment;
import com.torvitix.dromos.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 6: the settings screen of a connected tag shows its name, picture and statuses; the ring
 * follows the signal; Buzz rings the tag (reconnecting first when needed); Disconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobTest {

    @Test
    public void settingsScreenShowsRingsAndDisconnectsTheTag() throws InterruptedException {
        phoneReady();
        HomeActivity home = startHome().get();
        Tag tag = new Tag("00:11:22:33:44:01", "DROMOS BT key");
        RecyclerView list = scanAndConnect(home, tag);
        row(list, tag.mac).performClick();
        idle();
        assertTrue(home.getVisibleFragment() instanceof DeviceSettingsFragment);
        View screen = home.getVisibleFragment().getView();
        assertEquals("DROMOS BT key", home.getSupportActionBar().getTitle());
        assertEquals("DROMOS BT key", text(screen, R.id.tvDeviceName));
        assertEquals("On", text(screen.findViewById(R.id.itemFindMe), R.id.tvStatus));
        assertEquals("On", text(screen.findViewById(R.id.itemDeviceSep), R.id.tvStatus));
        assertEquals("Off", text(screen.findViewById(R.id.itemSos), R.id.tvStatus));
        ImageView picture = screen.findViewById(R.id.ivProfile);
        // This allows up to 100 rounds of 50 milliseconds of real sleep plus 20 milliseconds of
        // clock, about 5 seconds, for the picture to be set.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(50);
            passTime(20);
        }
        assertNotNull(picture.getDrawable());

        // the ring follows the signal read every 2 s: 1 dp of gap per 5 dBm below -25
        assertEquals(dp(5), ring(screen));
        shadowOf(tag.gatt()).setRssi(-100);
        passTime(2000);
        // -100 dBm is 75 below -25, so the gap is 75 / 5 = 15 dp; the 2000 millisecond step lets
        // one periodic read happen.
        assertEquals(dp(15), ring(screen));

        View buzz = screen.findViewById(R.id.cvBuzz);
        View buzzIcon = screen.findViewById(R.id.ivBuzz);
        buzz.performClick();
        idle();
        // The button stays disabled until the write goes out after the delay, which blocks a
        // second press in between.
        assertFalse(buzz.isEnabled());
        passTime(Constants.BUZZ_POST_DELAYED_TIME);
        // The first press writes 1 and selects the icon, and the second press writes 0 and clears
        // it.
        assertArrayEquals(new byte[]{1}, tag.written());
        assertTrue(buzz.isEnabled() && buzzIcon.isSelected());
        buzz.performClick();
        passTime(Constants.BUZZ_POST_DELAYED_TIME);
        assertArrayEquals(new byte[]{0}, tag.written());
        assertTrue(buzz.isEnabled() && !buzzIcon.isSelected());

        screen.findViewById(R.id.llDisconnect).performClick();
        idle();
        assertEquals("DROMOS BT key disconnected", ShadowToast.getTextOfLatestToast());
        assertEquals(dp(17), ring(screen));

        // Buzz on a disconnected tag reconnects first
        buzz.performClick();
        idle();
        // The progress dialog's message shows that Buzz is waiting for the reconnection before it
        // can ring.
        assertEquals(home.getString(R.string.auto_connecting), shadowOf((ProgressDialog) latestDialog()).getMessage());
        tag.advertise(-60);
        idle();
        tag.acceptConnection(-40);
        passTime(Constants.BUZZ_POST_DELAYED_TIME);
        assertFalse(latestDialog().isShowing());
        assertArrayEquals(new byte[]{1}, tag.written());
        assertTrue(buzz.isEnabled() && buzzIcon.isSelected());
        // The new connection reports -40 dBm, which is 15 below -25, giving 15 / 5 = 3 dp.
        assertEquals(dp(3), ring(screen));
    }

    private static int dp(int dp) {
        // Margins are in pixels, so dp values are converted with the device's density before they
        // are compared.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, app().getResources().getDisplayMetrics());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The gap around the signal ring: wider when the tag is farther. */
    private static int ring(View screen) {
        // The gap is read as the left margin of the ring view's layout parameters.
        return ((ViewGroup.MarginLayoutParams) screen.findViewById(R.id.buzzCircleView).getLayoutParams()).leftMargin;
    }
}
