/*
 * Drives ApplicationController through the device-click notifier from NotifierFactory by sending
 * SEND_SOS_MESSAGE events with SosDetails, then reads the text back from Robolectric's shadow
 * SmsManager. A last known GPS location is planted and the fine-location permission is denied. The
 * expected location line therefore shows that the controller checks the permission before it uses
 * any location. The second event goes to the same contact and checks that a long message is split
 * into several parts that join back into the exact text plus that line.
 */
package com.torvitix.dromos.controller;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.SmsManager;

import com.sct.eventnotification.NotifierFactory;
import com.torvitix.dromos.eventnotifier.EventCategory;
import com.torvitix.dromos.eventnotifier.EventTypes;
import com.torvitix.dromos.model.SosDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** Rules of the alerts ApplicationController raises from the tag events (notifier 5). */
@RunWith(RobolectricTestRunner.class)
public class ApplicationControllerTest {

    /**
     * Without the location permission the SOS text says "not available" once, and no fix is read.
     * A text longer than one SMS reaches the contact whole, in parts.
     */
    @Test
    public void sosWithoutLocationPermissionSaysNotAvailable() {
        phoneReady();
        // A real location with known coordinates is planted on the shadow LocationManager, so only
        // the denied permission can keep coordinates out of the message.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.25);
        shadowOf((LocationManager) app().getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_CLICK_EVENTS).eventNotify(EventTypes.SEND_SOS_MESSAGE,
                new SosDetails("00:11:22:33:44:01", "DROMOS BT key", "9876543210", "Help"));
        // The short text plus the location line still goes through the multipart call, as a list
        // with one part; a plain single-text send would not show up in these parameters.
        assertEquals(Collections.singletonList("Help\nMy location: not available"),
                shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts());

        // The 54-character sentence is repeated three times, giving 162 characters, and the
        // 27-character location line brings the total to 189, so the assertion below requires more
        // than one part.
        String help = "Fell on the hill path past the old mill, cannot walk. ".repeat(3);
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_CLICK_EVENTS).eventNotify(EventTypes.SEND_SOS_MESSAGE,
                new SosDetails("00:11:22:33:44:01", "DROMOS BT key", "9876543210", help));
        List<String> parts = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts();
        assertTrue(parts.size() > 1);
        // The parts are joined with no separator and must give back the text exactly, so the split
        // may neither drop nor add characters.
        assertEquals(help + "\nMy location: not available", String.join("", parts));
    }
}
