/*
 * Runs the app against a local BackendServer to check that the phone record and the tag records
 * reach it. A tag is connected before the server is started, and the sent flags in
 * SharedPrefController and Realm must stay unsent. The server is then started on a free port, its
 * URL is put in a system property, and the home screen is started again, which sends both records.
 * A tag connected after that is sent without a restart. The answers helper and the loop below poll
 * in real time with sleeps, because the HTTP exchange does not finish inside idle alone.
 */
package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.backend.BackendServer;
import com.torvitix.dromos.model.RealmTagDetails;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.storage.SharedPrefController;
import com.torvitix.dromos.utils.core.ServerCommunicationConstants;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/**
 * Job 17: with the server down a connected tag and the phone stay pending; opening the scan screen
 * once the server is up sends them; a tag connected while it is up is sent at once.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJobTest {

    private final BackendServer server = new BackendServer();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void deviceAndTagsReachTheServer() throws Exception {
        phoneReady();
        ActivityController<HomeActivity> first = startHome();
        Tag pending = new Tag("00:11:22:33:44:01", "DROMOS BT one");
        scanAndConnect(first.get(), pending);
        // With untilSent false this waits the full second and returns false; it only gives any
        // send attempt time to finish before the flags are checked.
        answers(1000, false);
        assertFalse(SharedPrefController.getInstance().isDeviceInfoSentToServer());
        assertEquals(0, sentStatus(pending.mac));
        // The first activity is taken through pause, stop and destroy so that the next start runs
        // the startup path again.
        first.pause().stop().destroy();

        // Port 0 lets the system choose a free port, which is then read back through getBaseUrl.
        server.start("127.0.0.1", 0);
        System.setProperty(ServerCommunicationConstants.SERVER_URL_PROPERTY, server.getBaseUrl());
        HomeActivity home = startHome().get();
        assertTrue(answers(10000, true));
        assertTrue(server.getDevices().containsKey("phone-1"));
        // Tags are keyed by device id and MAC, so one phone with two tags ends up as two tag
        // entries and one device.
        Map<String, String> stored = server.getTags().get("phone-1/" + pending.mac);
        assertEquals("DROMOS BT one", stored.get("name"));

        Tag fresh = new Tag("00:11:22:33:44:02", "DROMOS BT two");
        scanAndConnect(home, fresh);
        // The loop is bounded at 500 rounds of 20 milliseconds, about 10 seconds, and it stops as
        // soon as the status turns 1.
        for (int i = 0; i < 500 && sentStatus(fresh.mac) == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, sentStatus(fresh.mac));
        assertEquals(2, server.getTags().size());
        assertEquals(1, server.getDevices().size());
    }

    /** Waits (bounded) for the app to take in the server's answers; true once all is sent. */
    private boolean answers(long millis, boolean untilSent) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 20) {
            Thread.sleep(20);
            idle();
            if (untilSent && SharedPrefController.getInstance().isDeviceInfoSentToServer()
                    && sentStatus("00:11:22:33:44:01") == 1) {
                return true;
            }
        }
        return false;
    }

    private static int sentStatus(String mac) {
        Realm realm = Realm.getDefaultInstance();
        // A status of 0 means not yet sent and 1 means sent, as the assertions use it; the realm
        // instance is closed after each read.
        int status = realm.where(RealmTagDetails.class).equalTo("macAddress", mac).findFirst().getStatusInfoSentToServer();
        realm.close();
        return status;
    }
}
