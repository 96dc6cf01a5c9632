/*
 * Starts a find-me ring with a single tag click. It then pairs each shadow call-state change with
 * a PHONE_STATE broadcast carrying the matching EXTRA_STATE. A ringing broadcast must silence the
 * alert, and an idle one ends the call. A listener added afterwards to the phone-call notifier
 * records event ids. A later ringing state, set on the shadow telephony without any broadcast,
 * must reach that listener as exactly one CALL_STATE_RINGING, even though two broadcasts came
 * before it.
 */
package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.sct.eventnotification.IEventListener;
import com.sct.eventnotification.NotifierFactory;
import com.torvitix.dromos.AppTestSupport.Speaker;
import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.eventnotifier.EventCategory;
import com.torvitix.dromos.eventnotifier.EventTypes;
import com.torvitix.dromos.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 16: an incoming call (the PHONE_STATE broadcast) silences a ringing find-me alert; a later
 * call's ringing reaches the app once, not once per earlier broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallStopsAlertJobTest {

    @Test
    public void incomingCallStopsTheRing() {
        phoneReady();
        Speaker speaker = new Speaker();
        Tag tag = new Tag("00:11:22:33:44:01", "DROMOS BT key");
        startHomeWithConnectedTag(tag);
        tag.click(1);
        passTime(Constants.TAG_CLICKS_READ_INTERVAL);
        // The ring is confirmed as sounding, so silence after the broadcast comes from the call.
        assertNotNull(speaker.playing());

        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Application.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        idle();
        assertNull(speaker.playing());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        idle();
        // Collects the event ids the phone-call notifier delivers to the listener registered
        // below.
        List<Integer> events = new ArrayList<>();
        NotifierFactory.getInstance().getNotifier(EventCategory.PHONE_CALL_STATE_CHANGE).registerListener(new IEventListener() {
            @Override
            public int eventNotify(int eventId, Object eventData) {
                events.add(eventId);
                return 1;
            }

            @Override
            public void registerListener() {
            }

            @Override
            public void unregisterListener() {
            }
        }, 1);
        // No broadcast accompanies this change, yet the listener must get exactly one ringing
        // event.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550101");
        assertEquals(List.of(EventTypes.CALL_STATE_RINGING), events);
    }
}
