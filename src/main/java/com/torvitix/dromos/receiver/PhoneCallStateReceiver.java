package com.torvitix.dromos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.sct.eventnotification.EventNotifier;
import com.sct.eventnotification.NotifierFactory;
import com.torvitix.dromos.eventnotifier.EventCategory;
import com.torvitix.dromos.eventnotifier.EventTypes;

public class PhoneCallStateReceiver extends BroadcastReceiver {
    final String TAG = "PhoneCallStateReceiver ";

    private static MyPhoneStateListener mPhoneStateListener;

    /**
     * BroadcastReceiver for receiving the changed state of Call.
     *
     * @param context Current Context
     * @param intent  Intent containing call change state
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The intent itself is never read; call states arrive through this listener. Every
        // broadcast listens with the same instance, which replaces its registration.
        if (mPhoneStateListener == null) {
            mPhoneStateListener = new MyPhoneStateListener();
        }
        telephony.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    /**
     * Forwards call states to notifier type 6: ringing becomes event 501 and off-hook becomes
     * event 502.
     */
    private static class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // notifier type 6: call events
            EventNotifier eventNotifier = NotifierFactory.getInstance().getNotifier(EventCategory.PHONE_CALL_STATE_CHANGE);
            // CALL_STATE_IDLE has no case, so the end of a call sends no event.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    eventNotifier.eventNotify(EventTypes.CALL_STATE_RINGING, null);
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:

                    eventNotifier.eventNotify(EventTypes.CALL_STATE_OFFHOOK, null);
                    break;


            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
