package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.R;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.presentation.fragments.DeviceListFragment;
import com.torvitix.dromos.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 2: advertising tags named after Constants.TAG_DROMOS_BT appear in the list after a scan:
 * saved tags seen first, then saved tags not seen, then new ones; Bluetooth going off stops a scan
 * and the user is told.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobTest {

    @Test
    public void scanListsTheAppsTagsSavedOnesFirst() {
        phoneReady();
        HomeActivity home = startHome().get();
        Tag one = new Tag("00:11:22:33:44:01", "DROMOS BT one");
        Tag two = new Tag("00:11:22:33:44:02", "DROMOS BT two");
        one.advertise(-60);
        two.advertise(-60);
        new Tag("00:11:22:33:44:09", "Headphones").advertise(-50);
        passTime(Constants.MANUAL_SCAN_TIMEOUT);

        assertTrue(home.getVisibleFragment() instanceof DeviceListFragment);
        RecyclerView list = home.findViewById(R.id.rvDeviceList);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(names(list).containsAll(Arrays.asList("DROMOS BT one", "DROMOS BT two")));

        // A tag is saved once the app connected it: connect both, then disconnect "one".
        for (Tag tag : new Tag[]{one, two}) {
            row(list, tag.device.getName()).findViewById(R.id.btnConnect).performClick();
            idle();
            tag.acceptConnection(-50);
        }
        row(list, "DROMOS BT one").findViewById(R.id.btnConnect).performClick();
        idle();

        // Next scan: a new tag and "two" are seen, "one" is not.
        home.findViewById(R.id.fab).performClick();
        idle();
        new Tag("00:11:22:33:44:03", "DROMOS BT new").advertise(-40);
        two.advertise(-60);
        passTime(Constants.MANUAL_SCAN_TIMEOUT);
        assertEquals(Arrays.asList("DROMOS BT two", "DROMOS BT one", "DROMOS BT new"), names(list));

        // Bluetooth goes off during a scan: the scan stops and the dialog says so.
        home.findViewById(R.id.fab).performClick();
        idle();
        assertEquals(1, runningScans().size());
        turnBluetoothOff();
        assertTrue(runningScans().isEmpty());
        assertTrue(dialogTexts().toString(), dialogTexts().contains(home.getString(R.string.bluetooth_off_info_dialog_title)));
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (String text : texts(list)) {
            if (text.startsWith(Constants.TAG_DROMOS_BT)) {
                names.add(text);
            }
        }
        return names;
    }
}
