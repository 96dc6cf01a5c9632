package com.torvitix.dromos.controller;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.support.v7.widget.RecyclerView;

import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.R;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * How BleServiceController takes the Bluetooth stack's answers while a tag connects, also when a
 * scan that ended meanwhile dropped the tag from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class BleServiceControllerConnectTest {

    @Test
    public void failedServiceDiscoveryLetsTheTagGoAndSaysSo() {
        phoneReady();
        HomeActivity home = startHome().get();
        Tag tag = new Tag("00:11:22:33:44:01", "DROMOS BT key");
        tag.advertise(-60);
        passTime(Constants.MANUAL_SCAN_TIMEOUT);
        RecyclerView list = home.findViewById(R.id.rvDeviceList);
        row(list, tag.mac).findViewById(R.id.btnConnect).performClick();
        idle();

        // the link comes up but the tag's services cannot be read
        BluetoothGatt gatt = tag.gatt();
        BluetoothGattCallback stack = shadowOf(gatt).getGattCallback();
        stack.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        stack.onServicesDiscovered(gatt, BluetoothGatt.GATT_FAILURE);
        stack.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        passTime(100);

        assertTrue(shadowOf(gatt).isClosed());
        assertEquals(home.getString(R.string.err_communication_failure, "DROMOS BT key"), ShadowToast.getTextOfLatestToast());
        assertFalse(latestDialog().isShowing());
        assertEquals(0, TagManager.getInstance().getDeviceConnectionState(tag.mac));

        // connect again during a new scan, which ends without seeing the busy tag
        home.findViewById(R.id.fab).performClick();
        idle();
        row(list, tag.mac).findViewById(R.id.btnConnect).performClick();
        idle();
        passTime(Constants.MANUAL_SCAN_TIMEOUT);
        ShadowToast.reset();
        gatt = tag.gatt();
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        passTime(100);

        // the list no longer holds the tag, so the app's default tag name is shown
        assertEquals(home.getString(R.string.err_communication_failure, Constants.TAG_DROMOS_BT), ShadowToast.getTextOfLatestToast());
        assertFalse(latestDialog().isShowing());
    }
}
