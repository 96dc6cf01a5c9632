/*
 * Checks what happens when Bluetooth goes off during a scan. The scan stops, the device list
 * shows, and a dialog offers to turn Bluetooth on by starting ACTION_REQUEST_ENABLE for a result.
 * That request is refused, so Bluetooth stays off and a tag row's connect button asks again. This
 * time Bluetooth is switched on before the OK result is delivered, and the success toast shows
 * that the answer to the list's own request was handled.
 */
package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.R;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.presentation.fragments.DeviceListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 15: Bluetooth turned off stops the scan and the dialog offers to turn it on; a tag's connect
 * button asks for Bluetooth too, and the phone's answer reaches the list that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothOffJobTest {

    @Test
    public void bluetoothOffStopsTheScanAndTheAnswerReachesTheScreenThatAsked() {
        phoneReady();
        HomeActivity home = startHome().get();
        // The tag advertises so that its row exists when the list appears.
        new Tag("00:11:22:33:44:01", "DROMOS BT key").advertise(-60);
        assertEquals(1, runningScans().size());

        turnBluetoothOff();
        assertTrue(runningScans().isEmpty());
        assertTrue(home.getVisibleFragment() instanceof DeviceListFragment);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(java.util.Arrays.asList(
                home.getString(R.string.bluetooth_off_info_dialog_title), home.getString(R.string.action_turn_on))));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        IntentForResult askedByDialog = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, askedByDialog.intent.getAction());
        // The user says no: Bluetooth stays off.
        shadowOf(home).receiveResult(askedByDialog.intent, Activity.RESULT_CANCELED, null);
        idle();

        RecyclerView list = home.findViewById(R.id.rvDeviceList);
        row(list, "DROMOS BT key").findViewById(R.id.btnConnect).performClick();
        // A second request shows that the connect button checks Bluetooth itself rather than
        // relying on the dialog's earlier answer.
        IntentForResult askedByList = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, askedByList.intent.getAction());
        // Bluetooth is turned on before the result arrives, as the phone would do on OK, so the
        // code handling the result finds it on.
        setBluetooth(true);
        shadowOf(home).receiveResult(askedByList.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(home.getString(R.string.bluetooth_connection_success), ShadowToast.getTextOfLatestToast());
    }
}
