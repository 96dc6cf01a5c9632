/*
 * Checks the SOS path end to end. A last known GPS fix is planted, the connected tag's SOS screen
 * is opened from its list row, and SOS is switched on with a number and saved through the submit
 * menu item. A double tag click is then read once the click interval passes. The last multipart
 * SMS must go to that number, holding the default message plus a maps link built from the fix, and
 * the next started activity must be a call to the same number.
 */
package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.R;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Collections;

/**
 * Job 12: with SOS turned on and a number set on the tag's SOS screen, a double click sends the
 * SOS message with the phone's location to that number, then calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class SosJobTest {

    @Test
    public void doubleClickSendsSmsAndCalls() {
        phoneReady();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.25);
        // Robolectric's LocationManager shadow hands back this fix as the last known GPS location,
        // which becomes the query 12.5,77.25 in the message.
        shadowOf((LocationManager) app().getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Tag tag = new Tag("00:11:22:33:44:01", "DROMOS BT key");
        HomeActivity home = startHomeWithConnectedTag(tag).get();

        ((RecyclerView) home.findViewById(R.id.rvDeviceList)).getChildAt(0).performClick();
        idle();
        home.findViewById(R.id.itemSos).performClick();
        idle();
        home.findViewById(R.id.switchStatus).performClick();
        ((EditText) home.findViewById(R.id.etContactNumber)).setText("9876543210");
        shadowOf(home).clickMenuItem(R.id.action_submit);
        idle();

        tag.click(2);
        // Waiting the read interval lets both clicks be counted as one double click before the SMS
        // and the call are checked.
        passTime(Constants.TAG_CLICKS_READ_INTERVAL);
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("9876543210", sms.getDestinationAddress());
        // The body is the default message, a newline, then a maps link with latitude before
        // longitude, and it arrives as a single part.
        assertEquals(Collections.singletonList("I need help.\nMy location: http://maps.google.com/maps?q=12.5,77.25"), sms.getParts());
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876543210", call.getDataString());
    }
}
