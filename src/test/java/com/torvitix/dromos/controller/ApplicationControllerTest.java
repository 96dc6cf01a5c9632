package com.torvitix.dromos.controller;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.SmsManager;

import com.sct.eventnotification.NotifierFactory;
import com.torvitix.dromos.model.SosDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the alerts ApplicationController raises from the tag events (notifier 5). */
@RunWith(RobolectricTestRunner.class)
public class ApplicationControllerTest {

    /** Without the location permission the SOS text says "not available" once, and no fix is read. */
    @Test
    public void sosWithoutLocationPermissionSaysNotAvailable() {
        phoneReady();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.25);
        shadowOf((LocationManager) app().getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        NotifierFactory.getInstance().getNotifier(5).eventNotify(409,
                new SosDetails("00:11:22:33:44:01", "DROMOS BT key", "9876543210", "Help"));
        assertEquals("Help\nMy location: not available",
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }
}
