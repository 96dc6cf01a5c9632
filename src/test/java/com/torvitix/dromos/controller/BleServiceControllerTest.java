/*
 * Checks the auto-connect scan over two tags saved as connected. Exactly one scan runs at a time.
 * When the first saved tag stays silent past AUTO_CONNECT_SCAN_TIMEOUT, a scan is still running
 * and it connects the second tag as soon as that tag advertises. The silent tag never gets a GATT
 * connection.
 */
package com.torvitix.dromos.controller;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scans for one tag: a saved tag not found in time is given up and the next one is looked for. */
@RunWith(RobolectricTestRunner.class)
public class BleServiceControllerTest {

    @Test
    public void autoConnectGivesUpAMissingTagAndConnectsTheNext() {
        phoneReady();
        Tag away = new Tag("00:11:22:33:44:01", "DROMOS BT away");
        Tag near = new Tag("00:11:22:33:44:02", "DROMOS BT near");
        savedAsConnected(away);
        savedAsConnected(near);
        idle();
        assertEquals(1, runningScans().size());

        passTime(Constants.AUTO_CONNECT_SCAN_TIMEOUT);
        // There is still exactly one scan after the timeout, so the search for the next tag takes
        // the place of the first search rather than ending or running beside it.
        assertEquals(1, runningScans().size());
        near.advertise(-60);
        idle();
        assertNull(away.gatt());
        assertNotNull(near.gatt());
    }
}
