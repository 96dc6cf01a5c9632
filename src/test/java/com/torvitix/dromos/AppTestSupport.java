package com.torvitix.dromos;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.torvitix.dromos.controller.TagManager;
import com.torvitix.dromos.model.TagDetails;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.utils.CommunicationConstants;
import com.torvitix.dromos.utils.Constants;
import com.torvitix.dromos.utils.core.BackgroundUIHandler;
import com.torvitix.dromos.utils.core.Utilities;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Plays the phone for the job tests, through Robolectric's own API: the host's answer to
 * bindService (HostedDromosApplication), Bluetooth, location, permissions, and the BLE tags. Nothing of the app is faked.
 * Each test class runs in a JVM of its own (surefire reuseForks=false), since the app keeps
 * singletons in static fields.
 */
public final class AppTestSupport {

    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
            Manifest.permission.CAMERA};

    private AppTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Bluetooth and location on, every permission granted, a device id and a battery level set, and
     * the phone's SMS service, which SmsManager.divideMessage asks for the default subscription.
     */
    public static void phoneReady() {
        setBluetooth(true);
        LocationManager locationManager = (LocationManager) app().getSystemService(Application.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        shadowOf(app()).grantPermissions(PERMISSIONS);
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public IBinder asBinder() {
                return new Binder();
            }
        });
    }

    public static void setBluetooth(boolean on) {
        shadowOf(Utilities.getBluetoothAdapter()).setEnabled(on);
    }

    /** Starts the home screen as a notification-less launch would, with TaskService bound. */
    public static ActivityController<HomeActivity> startHome() {
        idle();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return controller;
    }

    /** Runs what is due on the main and the app's background looper, a few rounds. */
    public static void idle() {
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            Looper background = BackgroundUIHandler.get().getLooper();
            shadowOf(background).idle();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets time pass on the app's clocks (main and background loopers). */
    public static void passTime(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * An earlier run left the tag saved as connected. The app keeps its rows per JVM, so this
     * plays that run through the app's own store for a connected tag; call it before the first
     * idle, which answers the app's binding to TaskService.
     */
    public static void savedAsConnected(Tag tag) {
        TagDetails details = new TagDetails(tag.mac, tag.device.getName(), System.currentTimeMillis());
        details.setConnectionState(2);
        TagManager.getInstance().notifyDeviceStatus(details, true);
    }

    /** The BLE scans running now. */
    public static java.util.Set<ScanCallback> runningScans() {
        return shadowOf(Utilities.getBluetoothAdapter().getBluetoothLeScanner()).getScanCallbacks();
    }

    /** The user turns Bluetooth off: the adapter goes off and the system tells the apps. */
    public static void turnBluetoothOff() {
        setBluetooth(false);
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the dialog in front. */
    public static void pressDialogButton(int which) {
        ((AlertDialog) latestDialog()).getButton(which).performClick();
        idle();
    }

    /** The texts of the dialog in front. */
    public static List<String> dialogTexts() {
        return texts(latestDialog().getWindow().getDecorView());
    }

    /** The row of a list that shows the given text, or null. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Saves the tag as its user does (the start scan finds it, its row's connect button connects it)
     * and opens its settings from the row's card.
     */
    public static void openTagSettings(HomeActivity home, Tag tag) {
        row(scanAndConnect(home, tag), tag.mac).performClick();
        idle();
    }

    /** The view with this id on the screen in front (hidden screens below keep views of the same ids). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T onScreen(com.torvitix.dromos.presentation.activities.DromosBaseActivity activity, int id) {
        return (T) activity.getVisibleFragment().getView().findViewById(id);
    }

    /** With the home screen's first scan running: the tags advertise, the scan ends, and each is connected from its row. */
    public static RecyclerView scanAndConnect(HomeActivity home, Tag... tags) {
        for (Tag tag : tags) {
            tag.advertise(-60);
        }
        passTime(Constants.MANUAL_SCAN_TIMEOUT);
        RecyclerView list = home.findViewById(R.id.rvDeviceList);
        for (Tag tag : tags) {
            row(list, tag.mac).findViewById(R.id.btnConnect).performClick();
            idle();
            tag.acceptConnection(-50);
            passTime(100);
        }
        return list;
    }

    /** Starts home, lets the tag advertise to the start scan and connects it from its list row. */
    public static ActivityController<HomeActivity> startHomeWithConnectedTag(Tag tag) {
        ActivityController<HomeActivity> controller = startHome();
        scanAndConnect(controller.get(), tag);
        return controller;
    }

    /**
     * Waits (up to 5 s) for a posted notification with this text: the app posts them from a thread
     * of its own.
     */
    public static boolean waitForNotification(String text) throws InterruptedException {
        NotificationManager manager = (NotificationManager) app().getSystemService(Application.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100; i++) {
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The phone's speaker: every MediaPlayer the app makes from now on, each with 10 minutes of sound. */
    public static final class Speaker {
        private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();

        public Speaker() {
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        }

        /** The source playing now, or null when silent. */
        public DataSource playing() {
            for (ShadowMediaPlayer player : players) {
                if (player.getState() == ShadowMediaPlayer.State.STARTED) {
                    return player.getDataSource();
                }
            }
            return null;
        }

        public static int volume() {
            return ((AudioManager) app().getSystemService(Application.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    /** A BLE tag near the phone. */
    public static final class Tag {
        public final String mac;
        public final BluetoothDevice device;
        private final BluetoothGattCharacteristic clickCharacteristic;
        private final BluetoothGattService clickService;
        private final BluetoothGattService alertService;

        public Tag(String mac, String name) {
            this.mac = mac;
            device = ShadowBluetoothDevice.newInstance(mac);
            shadowOf(device).setName(name);
            clickService = new BluetoothGattService(CommunicationConstants.CUSTOM_NOTIFY_SERVICE_UUID,
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            clickCharacteristic = new BluetoothGattCharacteristic(CommunicationConstants.CUSTOM_NOTIFY_CHARACTERISTIC_UUID,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            clickCharacteristic.addDescriptor(new BluetoothGattDescriptor(CommunicationConstants.CUSTOM_NOTIFY_DESCRIPTOR_UUID1,
                    BluetoothGattDescriptor.PERMISSION_WRITE));
            clickService.addCharacteristic(clickCharacteristic);
            alertService = new BluetoothGattService(CommunicationConstants.ALERT_SERVICE_UUID,
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            alertService.addCharacteristic(new BluetoothGattCharacteristic(CommunicationConstants.ALERT_CHARACTERISTIC_UUID,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }

        /** Advertises once: seen by the scans running now. */
        public void advertise(int rssi) {
            ScanResult result = new ScanResult(device, null, rssi, SystemClock.elapsedRealtimeNanos());
            for (ScanCallback callback : shadowOf(Utilities.getBluetoothAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }

        /** The GATT client the app opened to this tag, or null. */
        public BluetoothGatt gatt() {
            List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
            return gatts.isEmpty() ? null : gatts.get(gatts.size() - 1);
        }

        /** Accepts the app's pending connection: services, signal and the link. */
        public void acceptConnection(int rssi) {
            BluetoothGatt gatt = gatt();
            shadowOf(gatt).addDiscoverableService(clickService);
            shadowOf(gatt).addDiscoverableService(alertService);
            shadowOf(gatt).setRssi(rssi);
            shadowOf(gatt).notifyConnection(mac);
            idle();
        }

        /** The link drops without the app asking. */
        public void drop() {
            shadowOf(gatt()).notifyDisconnection(mac);
            idle();
        }

        /** The tag's button pressed once (1) or twice (2). */
        public void click(int times) {
            clickCharacteristic.setValue(new byte[]{(byte) times});
            shadowOf(gatt()).getGattCallback().onCharacteristicChanged(gatt(), clickCharacteristic);
        }

        /** Bytes the app last wrote to the tag. */
        public byte[] written() {
            return shadowOf(gatt()).getLatestWrittenBytes();
        }
    }
}
