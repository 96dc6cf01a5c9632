/*
 * Drives one tag's row through a connect, a disconnect and a failed connect, reading the resource
 * id of the row button's drawable to tell its state. A successful connection swaps ic_connect for
 * ic_disconnect and closes the progress dialog, and clicking again disconnects and restores
 * ic_connect. The failure is produced by calling the GATT callback with status 133 and
 * STATE_DISCONNECTED. After that a toast names the tag, the dialog is closed and the button is
 * back to connect.
 */
package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.R;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3: connect and disconnect a tag from its row; the button follows; a failed connection says so. */
@RunWith(RobolectricTestRunner.class)
public class ConnectJobTest {

    @Test
    public void rowConnectsAndDisconnectsTheTag() {
        phoneReady();
        HomeActivity home = startHome().get();
        Tag tag = new Tag("00:11:22:33:44:01", "DROMOS BT key");
        tag.advertise(-60);
        passTime(Constants.MANUAL_SCAN_TIMEOUT);
        RecyclerView list = home.findViewById(R.id.rvDeviceList);
        assertEquals(R.drawable.ic_connect, buttonImage(list));

        connectButton(list).performClick();
        idle();
        tag.acceptConnection(-50);
        passTime(100);
        assertEquals(R.drawable.ic_disconnect, buttonImage(list));
        assertFalse(latestDialog().isShowing());

        connectButton(list).performClick();
        passTime(100);
        assertEquals(R.drawable.ic_connect, buttonImage(list));

        // the tag never answers: the stack gives up with status 133
        connectButton(list).performClick();
        idle();
        BluetoothGatt gatt = tag.gatt();
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
        passTime(100);
        assertEquals(home.getString(R.string.err_communication_failure, "DROMOS BT key"), ShadowToast.getTextOfLatestToast());
        assertFalse(latestDialog().isShowing());
        assertEquals(R.drawable.ic_connect, buttonImage(list));
    }

    private static ImageView connectButton(RecyclerView list) {
        // Here the row is looked up by MAC, while other tests pass the tag name to the same
        // helper.
        return row(list, "00:11:22:33:44:01").findViewById(R.id.btnConnect);
    }

    private static int buttonImage(RecyclerView list) {
        // The comparison is made on the resource id the drawable was created from, not on its
        // pixels.
        return shadowOf(connectButton(list).getDrawable()).getCreatedFromResId();
    }
}
