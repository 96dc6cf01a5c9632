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

/** Job 2: advertising tags named after Constants.TAG_DROMOS_BT appear in the list after a scan. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobTest {

    @Test
    public void scanListsTheAppsTagsOnly() {
        phoneReady();
        HomeActivity home = startHome().get();
        new Tag("00:11:22:33:44:01", "DROMOS BT key").advertise(-60);
        new Tag("00:11:22:33:44:02", "Headphones").advertise(-50);
        passTime(Constants.MANUAL_SCAN_TIMEOUT);

        assertTrue(home.getVisibleFragment() instanceof DeviceListFragment);
        RecyclerView list = home.findViewById(R.id.rvDeviceList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).toString(), texts(list).contains("DROMOS BT key"));
    }
}
