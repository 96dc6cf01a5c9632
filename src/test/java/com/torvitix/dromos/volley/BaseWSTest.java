/*
 * Runs the app's tag and device web calls against a local BackendServer whose URL is passed in
 * through a system property. The server already holds phone-1 and the HELD tag, so posting that
 * tag again must still mark it sent. A tag posted with a null device id is refused and must stay
 * unsent, and posting device info must set its sent flag. Realm rows for both tags are stored
 * first, since the sent status is read from them.
 */
package com.torvitix.dromos.volley;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvitix.dromos.backend.BackendServer;
import com.torvitix.dromos.model.RealmTagDetails;
import com.torvitix.dromos.storage.SharedPrefController;
import com.torvitix.dromos.utils.core.ServerCommunicationConstants;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The server's answers: stored or already held counts as sent; a refusal leaves the data pending. */
@RunWith(RobolectricTestRunner.class)
public class BaseWSTest {

    private static final String HELD = "00:11:22:33:44:01";
    private static final String REFUSED = "00:11:22:33:44:02";
    private final BackendServer server = new BackendServer();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void heldDataCountsAsSentRefusedStaysPending() throws Exception {
        phoneReady();
        // The base URL is read only after start, so it carries whatever address the server
        // actually bound.
        server.start("127.0.0.1", 0);
        System.setProperty(ServerCommunicationConstants.SERVER_URL_PROPERTY, server.getBaseUrl());
        // the server kept this phone and tag from an earlier install
        server.getDevices().put("phone-1", new HashMap<String, String>());
        server.getTags().put("phone-1/" + HELD, new HashMap<String, String>());
        storeTag(HELD);
        storeTag(REFUSED);

        new SendTagInfoWS(new SendTagInfoRequest(null, REFUSED, "DROMOS BT two", "1")).post();
        new SendTagInfoWS(new SendTagInfoRequest("phone-1", HELD, "DROMOS BT one", "1")).post();
        new SendDeviceInfoWS(new SendDeviceInfoRequest()).post();
        // Polls up to 500 rounds of 20 ms, about ten seconds at most, until both expected
        // successes show.
        for (int i = 0; i < 500 && !(sent(HELD) == 1 && SharedPrefController.getInstance().isDeviceInfoSentToServer()); i++) {
            Thread.sleep(20);
            idle();
        }
        // A further 25 rounds, about half a second, give the refused call time to answer, so a
        // late wrong update would still be caught.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            idle();
        }

        assertEquals(1, sent(HELD));
        assertTrue(SharedPrefController.getInstance().isDeviceInfoSentToServer());
        assertEquals(0, sent(REFUSED));
        // Only the held tag's entry exists on the server; the refused post added none.
        assertEquals(1, server.getTags().size());
    }

    private static void storeTag(String mac) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmTagDetails row = new RealmTagDetails();
        row.setMacAddress(mac);
        realm.copyToRealmOrUpdate(row);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * findFirst gives null when no row matches, so the tag must have been stored before this is
     * called.
     */
    private static int sent(String mac) {
        Realm realm = Realm.getDefaultInstance();
        int status = realm.where(RealmTagDetails.class).equalTo("macAddress", mac).findFirst().getStatusInfoSentToServer();
        realm.close();
        return status;
    }
}
