/*
 * Acts as the app-wide hub for tag and phone events: it is a single shared instance that listens
 * on the Bluetooth-state, device-click and phone-call-state notifiers and turns their events into
 * dialogs, ringtones, notifications, an SOS text message and a call. eventNotify dispatches by
 * event id, and processTakePhotoEvent can post derived events back to the device-click notifier,
 * so they come back into eventNotify. Find-me and separation alerts share one tracked dialog, the
 * MAC of the last find-me dialog, and one Timer that dismisses the alert after a configured time.
 * UI work goes to the current activity's UI thread when one is alive; otherwise only TagManager
 * statuses and notifications change.
 */
package com.torvitix.dromos.controller;

import Logger.Log;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.torvitix.dromos.DromosApplication;
import com.torvitix.dromos.R;
import com.torvitix.dromos.eventnotifier.EventCategory;
import com.torvitix.dromos.eventnotifier.EventTypes;
import com.torvitix.dromos.model.AlertDetails;
import com.torvitix.dromos.model.SosDetails;
import com.torvitix.dromos.model.TakePhotoDetails;
import com.torvitix.dromos.presentation.activities.DromosBaseActivity;
import com.torvitix.dromos.presentation.dialogs.CommonDialogInterface;
import com.torvitix.dromos.presentation.dialogs.CustomAlertDialog;
import com.torvitix.dromos.storage.SharedPrefController;
import com.torvitix.dromos.utils.Constants;
import com.torvitix.dromos.utils.core.DromosLocationManager;
import com.torvitix.dromos.utils.core.MediaPlayerComponent;
import com.torvitix.dromos.utils.core.NotificationController;
import com.torvitix.dromos.utils.core.Utilities;
import com.torvitix.dromos.volley.SendDeviceInfoRequest;
import com.torvitix.dromos.volley.SendDeviceInfoWS;
import com.sct.eventnotification.EventNotifier;
import com.sct.eventnotification.IEventListener;
import com.sct.eventnotification.NotifierFactory;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements IEventListener, so the registered notifiers deliver events to eventNotify, on
 * whichever thread they use.
 */
@SuppressWarnings("deprecation")
public class ApplicationController implements IEventListener {

    /**
     * Ends in a space because it is prefixed directly to log text, giving for example
     * "ApplicationController TimerTask: startTimer()->Timer started..".
     */
    private static final String TAG = "ApplicationController ";

    /**
     * Built on the first getInstance call and then reused for every later call in the process.
     */
    private static ApplicationController mInstance;

    /**
     * Assigned on the UI thread when a find-me or separation dialog is built, and cleared when it
     * is dismissed. Both show methods check it before opening another dialog, so a later alert is
     * reduced to a notification.
     */
    private CustomAlertDialog mCustomAlertDialog;
    /**
     * MAC of the tag whose find-me dialog was last shown. It is reset to "" after a separation
     * alert for the same tag closes that dialog.
     */
    private String currentMacAddressOfFindMe;
    /**
     * Written with BLUETOOTH_ENABLED_NO_ACTION just before the system Bluetooth-enable request is
     * launched, and exposed through the getter for other code.
     */
    private int mBluetoothEnableAction;

    /**
     * A non-null timer marks an alert ringtone as running. isTimerValid reads it to avoid starting
     * a second ringtone and countdown.
     */
    private Timer timer;
    /**
     * One-shot task that the timer runs when the alert duration ends. It is rebuilt for each
     * startTimer call so it holds that alert's details.
     */
    private TimerTask timerTask;

    /**
     * Private, so getInstance is the only way to create the controller.
     */
    private ApplicationController() {

        init();
    }

    private void init() {

        // Registering here means events start arriving as soon as the first getInstance call
        // returns.
        registerListener();
        //Initialize the service.
        BleServiceController.getInstance();

    }

    /**
     * Lazy creation: the first caller builds the instance, and with it the listener registration
     * and the BLE service controller.
     */
    public static ApplicationController getInstance() {

        if (mInstance == null)
            mInstance = new ApplicationController();
        return mInstance;
    }

    /**
     * Returns quietly when there is no network. Otherwise it posts a new request on every call for
     * as long as the stored "sent" flag stays false.
     */
    public void sendDeviceInfoToServer() {

        if (!Utilities.isNetworkAvailable()) {
            return;
        }

        if (!SharedPrefController.getInstance().isDeviceInfoSentToServer()) {
            SendDeviceInfoWS sendDeviceInfoWS = new SendDeviceInfoWS(new SendDeviceInfoRequest());
            sendDeviceInfoWS.post();
        }
    }

    /**
     * The location text is appended to the message, which is sent in as many parts as its length
     * needs. A send failure is shown as a short toast and is not rethrown, so the SOS flow still
     * goes on to the call.
     */
    private void sendSMS(String phoneNumber, String message) {

        // Used only to show the toast when sending fails.
        Context context = DromosApplication.getAppContext();

        // The location text is added with no separator, so any spacing must come from the message
        // body or the my_location string.
        String sendMessage = message + getCurrentLocation();
        try {
            SmsManager smsManager = SmsManager.getDefault();
            // divideMessage splits the text into SMS-sized parts. The sent and delivery intents
            // are null, so nothing reports back whether the parts went out.
            smsManager.sendMultipartTextMessage(phoneNumber, null, smsManager.divideMessage(sendMessage), null, null);
        } catch (Exception e) {
            Toast.makeText(context,
                    e.getMessage().toString(),
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * Builds the my_location string followed by either a maps link or the not_available string. It
     * reads only last known fixes, so it can return at once but the position may be stale.
     */
    private String getCurrentLocation() {

        String message = DromosApplication.getAppContext().getString(R.string.my_location);

        // Without fine-location permission, it returns "not available" without touching the
        // location service.
        if (ActivityCompat.checkSelfPermission(DromosApplication.getAppContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return message + DromosApplication.getAppContext().getString(R.string.not_available);
        }

        double longitude = 0;
        double latitude = 0;
        // The location service is started only around this read and stopped again afterwards, so
        // the start and stop calls must stay paired.
        DromosLocationManager.getInstance().initLocationService();

        // A GPS fix is preferred. The network provider is read only when GPS has no last known
        // location.
        Location gpsLocation = DromosLocationManager.getInstance().getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (gpsLocation != null) {
            longitude = gpsLocation.getLongitude();
            latitude = gpsLocation.getLatitude();
        } else {
            Location networkLocation = DromosLocationManager.getInstance().getLocationManager().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (networkLocation != null) {
                latitude = networkLocation.getLatitude();
                longitude = networkLocation.getLongitude();
            }
        }
        DromosLocationManager.getInstance().stopLocationService();

        // Both coordinates stay 0 when neither provider has a fix, and that case becomes "not
        // available". A real fix with exactly 0 on either axis gets the same text.
        if (latitude == 0 || longitude == 0) {
            message += DromosApplication.getAppContext().getString(R.string.not_available);
        } else {
            // Coordinates go in as plain decimal strings, for example 12.97 becomes "12.97".
            message += Utilities.getGoogleMapLocation(String.valueOf(latitude), String.valueOf(longitude));
        }
        return message;
     }


    /**
     * Returns without doing anything when CALL_PHONE is not granted. ACTION_CALL places the call
     * straight away, and NEW_TASK is required because it is started from the application context
     * rather than from an activity.
     */
    public void startSilentCall(String phoneNumber) {

        if (ActivityCompat.checkSelfPermission(DromosApplication.getAppContext(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        DromosApplication.getAppContext().startActivity(intent);
    }

    /**
     * Returns 2 for the Bluetooth on and off events, 3 for ids this listener does not handle, and
     * 1 for every other handled event.
     */
    @Override
    public int eventNotify(int eventId, Object eventData) {
        AlertDetails alertDetails;
        String macAddress;
        int status = 1;
        switch (eventId) {
            // Any incoming or active call silences the alert ringtone. An open dialog and the
            // timer are left as they are.
            case EventTypes.CALL_STATE_RINGING:
            case EventTypes.CALL_STATE_OFFHOOK:
                MediaPlayerComponent.getInstance().stop();
                break;
            case EventTypes.BLUETOOTH_TURNED_OFF:
                // Bluetooth off stops scanning, clears the progress dialog of the live activity,
                // and offers to turn Bluetooth on. The cast assumes the current activity is a
                // DromosBaseActivity.
                TagManager.getInstance().stopDeviceScan();
                Activity activity = DromosApplication.getActivity();
                if (activity != null && !activity.isDestroyed()) {
                    ((DromosBaseActivity) activity).dismissProgressDialog();
                }
                showBluetoothTurnOffDialog();
                Log.log(Log.DEBUG, "Notified Bluetooth off");
                status = 2;
                break;
            case EventTypes.BLUETOOTH_TURNED_ON:
                status = 2;
                break;
            case EventTypes.FIND_ME_ALERT_ON:
                alertDetails = (AlertDetails) eventData;
                macAddress = alertDetails.getMacAddress();

                // During a call no dialog or ringtone is shown. The tag is marked as
                // notification-only and not ringing.
                if (Utilities.isPhoneCallInProgress()) {
                    TagManager.getInstance().setNotificationStatus(macAddress, Constants.NOTIFICATION_STATUS.NOTIFICATION_SHOW);
                    TagManager.getInstance().setFindMeRingingStatus(macAddress, false);
                } else {
                    // processTakePhotoEvent marks a tag as ringing before it posts
                    // FIND_ME_ALERT_ON. So the first tag gives a count of 1 and gets the dialog,
                    // while a second tag that starts while the first still rings gives 2 and only
                    // gets a notification.
                    if (TagManager.getInstance().countNoOfTagFindMeRinging() == 1) {
                        showFindMeDialog(alertDetails);
                    } else {
                        //At this point Ringtone for any Tag Alert Not necessary, So just update the status.
                        TagManager.getInstance().setFindMeRingingStatus(macAddress, false);
                        TagManager.getInstance().setNotificationStatus(macAddress, Constants.NOTIFICATION_STATUS.NOTIFICATION_SHOW);
                    }
                }
                // The notification is posted in every branch above. It carries the notification
                // type and the MAC so that a tap can be routed to this tag.
                Intent intentFindMe = new Intent();
                intentFindMe.putExtra(Constants.NOTIFICATION_TYPE_BUNDLE, NotificationController.FIND_ME_NOTIFICATION);
                intentFindMe.putExtra(Constants.MAC_ADDRESS_BUNDLE, macAddress);
                NotificationController.getInstance().showNotification(macAddress, DromosApplication.getAppContext().getString(R.string.find_me_notification_text, alertDetails.getTagName()), intentFindMe);
                break;
            case EventTypes.FIND_ME_ALERT_OFF:
                alertDetails = (AlertDetails) eventData;
                // If this tag's alert is showing as a dialog, the tracked dialog is closed, which
                // also stops the ringtone and timer. Otherwise only the notification status is
                // changed.
                if (TagManager.getInstance().verifyNotificationStatus(alertDetails.getMacAddress(), Constants.NOTIFICATION_STATUS.DIALOG_SHOWN)) {
                    dismissAlertDialog();
                    TagManager.getInstance().setNotificationStatus(alertDetails.getMacAddress(), Constants.NOTIFICATION_STATUS.DIALOG_DISMISS);
                } else {
                    TagManager.getInstance().setNotificationStatus(alertDetails.getMacAddress(), Constants.NOTIFICATION_STATUS.NOTIFICATION_DISMISS);
                }
                break;
            case EventTypes.DEVICE_SEPARATION_ALERT:
                alertDetails = (AlertDetails) eventData;
                macAddress = alertDetails.getMacAddress();
                // The separation dialog is skipped during a call, but the notification below is
                // still posted.
                if (!Utilities.isPhoneCallInProgress()) {
                    showDeviceSeparationDialog(alertDetails);
                }

                Intent intentDevice = new Intent();
                intentDevice.putExtra(Constants.NOTIFICATION_TYPE_BUNDLE, NotificationController.DEVICE_SEPARATION_NOTIFICATION);
                intentDevice.putExtra(Constants.MAC_ADDRESS_BUNDLE, macAddress);
                NotificationController.getInstance().showNotification(
                        macAddress, DromosApplication.getAppContext().getString(R.string.separation_notification_text, alertDetails.getTagName()), intentDevice);
                break;
            case EventTypes.TAKE_PHOTO_ALERT:
                processTakePhotoEvent((TakePhotoDetails) eventData);
                break;
            case EventTypes.SEND_SOS_MESSAGE:
                SosDetails sosDetails = (SosDetails) eventData;
                // Sends the SMS with the current location first. Then the thread that delivered
                // the event is blocked for one second before the call starts.
                sendSMS(sosDetails.getPhoneNumber(), sosDetails.getMessageBody());

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupted pause is only logged, and the call is still placed.
                    e.printStackTrace();
                }

                startSilentCall(sosDetails.getPhoneNumber());
                break;
            case EventTypes.BLUETOOTH_ENABLED_NO_ACTION:
                // Arrives after the turn-on dialog registered this listener on
                // BLUETOOTH_ENABLED_ACTION. Unregistering here makes that registration one-shot.
                NotifierFactory.getInstance().getNotifier(EventCategory.BLUETOOTH_ENABLED_ACTION).unRegisterListener(ApplicationController.this);
                break;
            default:
                // Any unrecognised event id leaves all state unchanged and only changes the return
                // value.
                status = 3;
                break;

        }

        return status;
    }

    /**
     * Shown directly rather than through runOnUiThread, so it runs on the thread that delivered
     * the Bluetooth-off event. It is skipped when there is no live activity.
     */
    private void showBluetoothTurnOffDialog() {
        Activity activity = DromosApplication.getActivity();
        if (activity != null && !activity.isDestroyed()) {
            new CustomAlertDialog(activity).showInfoDialog(DromosApplication.getAppContext().getString(R.string.bluetooth_off_info_dialog_title),
                    DromosApplication.getAppContext().getString(R.string.bluetooth_off_info_dialog_message), false,
                    DromosApplication.getAppContext().getString(R.string.action_turn_on), DromosApplication.getAppContext().getString(R.string.action_cancel),
                    new CommonDialogInterface() {
                        @Override
                        public void positiveBtnClick(DialogInterface dialog, int id) {
                            // Registers for the enable result before the system request is
                            // launched, so the follow-up event is not missed. The
                            // BLUETOOTH_ENABLED_NO_ACTION branch of eventNotify later removes this
                            // registration.
                            NotifierFactory.getInstance().getNotifier(EventCategory.BLUETOOTH_ENABLED_ACTION).registerListener(ApplicationController.getInstance(), 1000);
                            setBluetoothEnableAction(EventTypes.BLUETOOTH_ENABLED_NO_ACTION);
                            Utilities.startBluetoothIntent(DromosApplication.getActivity());
                        }

                        @Override
                        public void negativeBtnClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            TagManager.getInstance().stopDeviceScan();

                        }

                        @Override
                        public void listItemClicked(DialogInterface dialogInterface, int selectedItem) {
                        }

                        @Override
                        public void positiveBtnClick(DialogInterface dialogInterface, int whichButton, int selectedBtnPosition) {
                        }
                    });
        }
    }

    /**
     * Shows the single find-me dialog, or falls back to notification status when a dialog is
     * already open or no activity is alive.
     */
    private void showFindMeDialog(final AlertDetails alertDetails) {
        final String macAddress = alertDetails.getMacAddress();

        if (mCustomAlertDialog == null) {
            // The ringtone and countdown start only when no timer is running, so a new alert does
            // not restart the clock of one already ringing.
            if (!isTimerValid()) {
                startTimer(alertDetails);
                MediaPlayerComponent.getInstance().play(alertDetails.getAlertRingtone(), alertDetails.getAlertVolume(), true, 0);
            }

            final Activity activity = DromosApplication.getActivity();
            if (activity != null && !activity.isDestroyed()) {

                // The MAC and DIALOG_SHOWN status are recorded before the dialog is posted. A
                // FIND_ME_ALERT_OFF that arrives right after therefore takes the dialog-dismiss
                // path.
                currentMacAddressOfFindMe = macAddress;
                TagManager.getInstance().setNotificationStatus(macAddress, Constants.NOTIFICATION_STATUS.DIALOG_SHOWN);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned inside the runnable, so the field stays null until the UI
                        // thread actually runs this.
                        mCustomAlertDialog = new CustomAlertDialog(activity);
                        mCustomAlertDialog.showInfoDialog(DromosApplication.getAppContext().getString(R.string.find_me_dialog_title, alertDetails.getTagName()),
                                DromosApplication.getAppContext().getString(R.string.find_me_notification_text, alertDetails.getTagName()), false, DromosApplication.getAppContext().getString(R.string.ok), null,
                                new CommonDialogInterface() {
                                    @Override
                                    public void positiveBtnClick(DialogInterface dialog, int id) {
                                        // The null check skips the cleanup when dismissAlertDialog
                                        // has already cleared the dialog, for example after the
                                        // timer fired.
                                        if (mCustomAlertDialog != null) {
                                            dialog.dismiss();
                                            mCustomAlertDialog = null;
                                            MediaPlayerComponent.getInstance().stop();
                                            TagManager.getInstance().setFindMeRingingStatus(macAddress, false);
                                            TagManager.getInstance().setNotificationStatus(macAddress, Constants.NOTIFICATION_STATUS.DIALOG_DISMISS);
                                            stopTimer();
                                        }
                                    }

                                    @Override
                                    public void negativeBtnClick(DialogInterface dialog, int id) {
                                    }

                                    @Override
                                    public void listItemClicked(DialogInterface dialogInterface, int selectedItem) {
                                    }

                                    @Override
                                    public void positiveBtnClick(DialogInterface dialogInterface, int whichButton, int selectedBtnPosition) {
                                    }
                                });
                    }
                });
            } else {
                // No live activity: the ringtone and timer started above keep running, but the
                // alert is recorded as a notification.
                TagManager.getInstance().setNotificationStatus(macAddress, Constants.NOTIFICATION_STATUS.NOTIFICATION_SHOW);
                TagManager.getInstance().setFindMeRingingStatus(macAddress, false);
            }
        } else {
            // Another dialog is already open, so this tag is shown only as a notification and is
            // not counted as ringing.
            TagManager.getInstance().setNotificationStatus(macAddress, Constants.NOTIFICATION_STATUS.NOTIFICATION_SHOW);
            TagManager.getInstance().setFindMeRingingStatus(macAddress, false);
        }

    }

    /**
     * Closes the tracked dialog on the UI thread when an activity is alive. The ringtone and timer
     * are stopped in every case, including calls from the timer's own thread.
     */
    public void dismissAlertDialog() {
        Activity activity = DromosApplication.getActivity();
        if (activity != null && !activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCustomAlertDialog != null) {
                        mCustomAlertDialog.dismissAlertDialog();
                        mCustomAlertDialog = null;
                    }

                }
            });
        } else {
            // No activity to post to, so only the reference is dropped, which lets a later alert
            // open a new dialog.
            mCustomAlertDialog = null;
        }
        MediaPlayerComponent.getInstance().stop();
        stopTimer();
    }

    private void showDeviceSeparationDialog(final AlertDetails alertDetails) {
        // A find-me dialog for the same tag is closed so the separation alert can replace it. A
        // dialog for a different tag stays open, and this alert then gets no dialog.
        if (mCustomAlertDialog != null && currentMacAddressOfFindMe != null
                && currentMacAddressOfFindMe.equals(alertDetails.getMacAddress())) {
            dismissAlertDialog();
            TagManager.getInstance().setNotificationStatus(currentMacAddressOfFindMe, Constants.NOTIFICATION_STATUS.DIALOG_DISMISS);
            // Reset to "" rather than null. Later equals checks then fail for any real MAC.
            currentMacAddressOfFindMe = "";
        }

        // No else branch: when a dialog stays open, this alert is shown only through the
        // notification posted by eventNotify.
        if (mCustomAlertDialog == null) {

            if (!isTimerValid()) {
                startTimer(alertDetails);
                MediaPlayerComponent.getInstance().play(alertDetails.getAlertRingtone(), alertDetails.getAlertVolume(), true, 0);
            }

            final Activity activity = DromosApplication.getActivity();
            if (activity != null && !activity.isDestroyed()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCustomAlertDialog = new CustomAlertDialog(activity);
                        // All the text is in the title; the message argument is null.
                        mCustomAlertDialog.showInfoDialog(DromosApplication.getAppContext().getString(R.string.separation_notification_text, alertDetails.getTagName()),
                                null, false, DromosApplication.getAppContext().getString(R.string.ok), null,
                                new CommonDialogInterface() {
                                    @Override
                                    public void positiveBtnClick(DialogInterface dialog, int id) {
                                        if (mCustomAlertDialog != null) {
                                            dialog.dismiss();
                                            mCustomAlertDialog = null;
                                            MediaPlayerComponent.getInstance().stop();
                                            stopTimer();
                                        }
                                    }

                                    @Override
                                    public void negativeBtnClick(DialogInterface dialog, int id) {
                                    }


                                    @Override
                                    public void listItemClicked(DialogInterface dialogInterface, int selectedItem) {
                                    }

                                    @Override
                                    public void positiveBtnClick(DialogInterface dialogInterface, int whichButton, int selectedBtnPosition) {
                                    }
                                });
                    }
                });
            }
        }
    }

    /**
     * Turns a tag button press into actions. In the foreground it either silences a matching
     * find-me dialog or forwards the click count as TAKE_PHOTO. In the background it runs the
     * find-me or SOS features directly.
     */
    private void processTakePhotoEvent(TakePhotoDetails takePhotoDetails) {
        EventNotifier eventNotifier = NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_CLICK_EVENTS);
        AlertDetails alertDetails;

        boolean isAppInBackground = DromosApplication.isAppInBackground();
        boolean isDeviceActive = false;
        String macAddress = takePhotoDetails.getMacAddress();

        if (!isAppInBackground) {
            // Only when the open find-me dialog belongs to this tag does the click stop it.
            // Posting FIND_ME_ALERT_OFF brings it back through eventNotify.
            if (mCustomAlertDialog != null && currentMacAddressOfFindMe != null
                    && currentMacAddressOfFindMe.equals(takePhotoDetails.getMacAddress())) {
                alertDetails = TagManager.getInstance().getFindMeDetailsFromDB(macAddress);
                if (TagManager.getInstance().isFindMeRinging(macAddress)) {
                    TagManager.getInstance().setFindMeRingingStatus(macAddress, false);
                    eventNotifier.eventNotify(EventTypes.FIND_ME_ALERT_OFF, alertDetails);
                }
            } else {
                // Any other foreground click goes out as TAKE_PHOTO with the click count, for
                // other listeners of the device-click category.
                eventNotifier.eventNotify(EventTypes.TAKE_PHOTO, takePhotoDetails.getNoOfClicks());
            }
        } else {
            // In the background, 1 click toggles find-me (needs find-me on and do-not-disturb
            // off), and 2 clicks send SOS when it is enabled. For example, 3 clicks, or 2 clicks
            // with SOS off, only post the app-in-background notification.
            int noOfClicks = takePhotoDetails.getNoOfClicks();

            if (noOfClicks == 1) {
                if (TagManager.getInstance().isFindMeOn(macAddress) && !TagManager.getInstance().isDndOn()) {
                    alertDetails = TagManager.getInstance().getFindMeDetailsFromDB(macAddress);
                    if (TagManager.getInstance().isFindMeRinging(macAddress)) {
                        TagManager.getInstance().setFindMeRingingStatus(macAddress, false);
                        eventNotifier.eventNotify(EventTypes.FIND_ME_ALERT_OFF, alertDetails);
                    } else {
                        // Ringing is set to true before ON is posted, so eventNotify's count of
                        // ringing tags already includes this one.
                        TagManager.getInstance().setFindMeRingingStatus(macAddress, true);
                        eventNotifier.eventNotify(EventTypes.FIND_ME_ALERT_ON, alertDetails);
                    }
                } else {
                    isDeviceActive = true;
                }
            } else if (noOfClicks == 2) {
                if (TagManager.getInstance().isSosOn(macAddress)) {
                    eventNotifier.eventNotify(EventTypes.SEND_SOS_MESSAGE, TagManager.getInstance().getSosDetailsFromDB(macAddress));
                } else {
                    isDeviceActive = true;
                }
            } else {
                isDeviceActive = true;
            }

            // Set only when the click matched no enabled feature. The notification tells the user
            // the app is in the background.
            if (isDeviceActive) {
                Intent intent = new Intent();
                intent.putExtra(Constants.NOTIFICATION_TYPE_BUNDLE, NotificationController.TAKE_PHOTO_NOTIFICATION);
                intent.putExtra(Constants.MAC_ADDRESS_BUNDLE, macAddress);
                NotificationController.getInstance().showNotification(macAddress,
                        DromosApplication.getAppContext().getString(R.string.msg_app_in_bg), intent);
            }
        }
    }


    @Override
    public void registerListener() {
        // The Bluetooth-state and call-state notifiers are given 1000 and the device-click
        // notifier 500 as the second argument.
        NotifierFactory.getInstance().getNotifier(EventCategory.BLUETOOTH_STATE_CHANGE).registerListener(this, 1000);
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_CLICK_EVENTS).registerListener(this, 500);
        NotifierFactory.getInstance().getNotifier(EventCategory.PHONE_CALL_STATE_CHANGE).registerListener(this, 1000);
    }

    @Override
    public void unregisterListener() {
        // Mirrors registerListener across the same three categories.
        NotifierFactory.getInstance().getNotifier(EventCategory.BLUETOOTH_STATE_CHANGE).unRegisterListener(this);
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_CLICK_EVENTS).unRegisterListener(this);
        NotifierFactory.getInstance().getNotifier(EventCategory.PHONE_CALL_STATE_CHANGE).unRegisterListener(this);
    }


    /**
     * Cancels any previous timer, builds a task tied to this alert, and schedules it to run once.
     * A stored duration of 0 or less falls back to FIND_ME_MEDIA_DURATION; for example, 30 seconds
     * becomes a 30000 ms delay.
     */
    public void startTimer(final AlertDetails alertDetails) {
        //set a new Timer
        stopTimer();
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask(alertDetails);

        int duration = TagManager.getInstance().getRingtoneDurationFromAppSettings();
        duration = duration > 0 ? duration : Constants.FIND_ME_MEDIA_DURATION;
        //schedule the TimerTask to run once after the duration in seconds
        timer.schedule(timerTask, duration * 1000);
        Log.log(Log.DEBUG, TAG + "TimerTask: startTimer()->Timer started..");
    }

    /**
     * Cancelling the Timer also drops its scheduled task. Setting the field to null makes
     * isTimerValid false again. A fired task reaches here through dismissAlertDialog, so no stale
     * timer is left behind.
     */
    public void stopTimer() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Cancels the previous task before initializeTimerTask replaces it.
     */
    private void stopTimerTask() {
        //stop the timer task, if it's not already null
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    /**
     * The task runs on the Timer's background thread. A find-me alert also resets the tag's dialog
     * and ringing status, a separation alert only dismisses, and any other alert type only logs.
     */
    private void initializeTimerTask(final AlertDetails alertDetails) {
        stopTimerTask();
        timerTask = new TimerTask() {
            public void run() {

                if (alertDetails.getAlertType() == Constants.ALERT_TYPE_FIND_ME) {
                    dismissAlertDialog();
                    TagManager.getInstance().setNotificationStatus(alertDetails.getMacAddress(), Constants.NOTIFICATION_STATUS.DIALOG_DISMISS);
                    TagManager.getInstance().setFindMeRingingStatus(alertDetails.getMacAddress(), false);
                } else if (alertDetails.getAlertType() == Constants.ALERT_TYPE_DEVICE_SEPARATION) {
                    dismissAlertDialog();
                }
                Log.log(Log.DEBUG, TAG + "TimerTask: initializeTimerTask()->Thread->Time Elapsed..");
            }
        };
    }

    /**
     * A non-null timer means an alert ringtone and its countdown are already in progress.
     */
    private boolean isTimerValid() {
        return timer != null;
    }

    public int getBluetoothEnableAction() {
        return mBluetoothEnableAction;
    }

    /**
     * Only the turn-on dialog calls this here, before it launches the system Bluetooth-enable
     * request.
     */
    public void setBluetoothEnableAction(int bluetoothEnableAction) {
        this.mBluetoothEnableAction = bluetoothEnableAction;
    }

}
