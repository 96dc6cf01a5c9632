/*
 * Turns system Bluetooth adapter broadcasts into app events. For each broadcast it fetches the
 * Bluetooth-state notifier from the shared NotifierFactory. Only for ACTION_STATE_CHANGED does it
 * post a turned-off or turned-on event, with no payload.
 */
package com.torvitix.dromos.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sct.eventnotification.EventNotifier;
import com.sct.eventnotification.NotifierFactory;
import com.torvitix.dromos.eventnotifier.EventCategory;
import com.torvitix.dromos.eventnotifier.EventTypes;

public class BluetoothStateChangeReceiver extends BroadcastReceiver {
    final String TAG = "BluetoothStateChangeReceiver ";

    /**
     * BroadcastReceiver for receiving the changed state of Bluetooth.
     *
     * @param context Current Context
     * @param intent  Intent containing bluetooth change state
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // notifier type 3: bluetooth events
        EventNotifier eventNotifier = NotifierFactory.getInstance().getNotifier(EventCategory.BLUETOOTH_STATE_CHANGE);
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // A missing extra yields BluetoothAdapter.ERROR, which matches no case below, so no
            // event is sent.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            // The transitional states STATE_TURNING_ON and STATE_TURNING_OFF match no case and are
            // ignored, so listeners hear only the final on or off.
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    // bluetooth off
                    eventNotifier.eventNotify(EventTypes.BLUETOOTH_TURNED_OFF, null);
                    break;
                case BluetoothAdapter.STATE_ON:
                    // bluetooth on
                    eventNotifier.eventNotify(EventTypes.BLUETOOTH_TURNED_ON, null);
                    break;
            }
        }
    }
}
