/*
 * Starts the home screen with two tags saved as connected and checks that they connect in the
 * order they were saved. The second tag advertises first, yet only the first tag gets a GATT
 * connection until it accepts. The second tag connects only on its next advertisement. Once both
 * are connected and the manual scan time has passed, the list fragment shows both rows with the
 * disconnect icon.
 */
package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.R;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.presentation.fragments.DeviceListFragment;
import com.torvitix.dromos.presentation.fragments.ScanDevicesFragment;
import com.torvitix.dromos.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4: tags saved as connected are connected one by one once TaskService is bound at start
 * (the earlier run that saved them: AppTestSupport.savedAsConnected).
 */
@RunWith(RobolectricTestRunner.class)
public class AutoConnectJobTest {

    @Test
    public void savedConnectedTagsAreConnectedOneByOneAtStart() {
        phoneReady();
        Tag one = new Tag("00:11:22:33:44:01", "DROMOS BT one");
        Tag two = new Tag("00:11:22:33:44:02", "DROMOS BT two");
        savedAsConnected(one);
        savedAsConnected(two);

        HomeActivity home = startHome().get();
        // While auto-connect is working the scan fragment is on screen, not the list.
        assertTrue(home.getVisibleFragment() instanceof ScanDevicesFragment);
        two.advertise(-60);
        one.advertise(-60);
        idle();
        assertNotNull(one.gatt());
        // The second tag's earlier advertisement did not start a connection, so it must advertise
        // again once the first tag is connected.
        assertNull(two.gatt());
        one.acceptConnection(-50);

        two.advertise(-60);
        idle();
        two.acceptConnection(-50);

        // With both connected the usual scan runs, and the list shows them connected.
        passTime(Constants.MANUAL_SCAN_TIMEOUT);
        assertTrue(home.getVisibleFragment() instanceof DeviceListFragment);
        RecyclerView list = home.findViewById(R.id.rvDeviceList);
        for (String name : new String[]{"DROMOS BT one", "DROMOS BT two"}) {
            ImageView button = row(list, name).findViewById(R.id.btnConnect);
            // getCreatedFromResId tells which drawable the button was given, and ic_disconnect
            // marks a connected row.
            assertEquals(R.drawable.ic_disconnect, shadowOf(button.getDrawable()).getCreatedFromResId());
        }
    }
}
