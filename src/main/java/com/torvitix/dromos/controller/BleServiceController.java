/*
 * Tracks Bluetooth LE tags through one shared controller that starts and binds TaskService,
 * registers a callback handler with the bound IBleCommunication, and turns scan and GATT events
 * into updates of a per-address tag map and TagManager notifications. A scan collects matching
 * devices into a separate scan map. When it ends, the results are merged into the working map, or,
 * if a target address was given, that tag is connected instead. A connect runs in steps: the link
 * comes up, services are discovered and notifications enabled, and a successful RSSI read then
 * promotes the tag and reports it. Disconnects close the GATT client, reset per-connection flags
 * and are reported according to the stored disconnect reason and the previous state. Scan, connect
 * and disconnect calls use the bound interface directly, so they rely on onServiceConnected having
 * run first.
 */
package com.torvitix.dromos.controller;

import Logger.Log;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.torvitix.dromos.DromosApplication;
import com.torvitix.dromos.bleservice.IBleCommunication;
import com.torvitix.dromos.model.TagDetails;
import com.torvitix.dromos.model.TagProfile;
import com.torvitix.dromos.service.TaskService;
import com.torvitix.dromos.utils.CommunicationConstants;
import com.torvitix.dromos.utils.Constants;
import com.torvitix.dromos.utils.core.BackgroundUIHandler;
import com.torvitix.dromos.utils.core.Utilities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BleServiceController {

    private static final String TAG = "BleServiceController ";
    /**
     * Created on the first getInstance call; the constructor is private, so that call is the only
     * way to obtain the controller.
     */
    private static BleServiceController mInstance = null;
    /**
     * Tags seen during the current scan, keyed by the address string the device reports;
     * mergeScannedList moves them into mMapDevices when a scan ends without a target.
     */
    private static HashMap<String, TagDetails> mScanDevices;
    /**
     * Working set of tags that every public method and callback looks up by address; entries hold
     * connection state, the GATT client and UI flags. Both maps are static, but init replaces them
     * each time an instance is constructed.
     */
    private static HashMap<String, TagDetails> mMapDevices;
    /**
     * Keeps scanDevices from starting a scan while one is running and tells stopDeviceScan whether
     * there is a scan to stop; it is set only after the scan call was made.
     */
    private boolean isScanInProgress;
    private IBleCommunication mBleCommunication;
    /**
     * Main-looper handler holding the pending scan timeout; stopDeviceScan sets it to null when it
     * stops a scan.
     */
    private Handler scanHandler;
    /**
     * Target address for a scan that should end in a connection; while it is set, a matching scan
     * result goes straight into mMapDevices and stops the scan. It is cleared when the connect is
     * dispatched or when stopping the scan fails.
     */
    private String mMacAddress;

    /**
     * Lazily creates the instance, so the first call also starts and binds TaskService through
     * init.
     */
    public static BleServiceController getInstance() {
        if (null == mInstance) {
            mInstance = new BleServiceController();
        }
        return mInstance;
    }

    private BleServiceController() {
        init();
    }

    /**
     * Allocates the maps before binding, so callbacks that arrive after the bind find empty maps
     * rather than null ones.
     */
    private void init() {
        mScanDevices = new HashMap<>();
        mMapDevices = new HashMap<>();
        initService();
    }

    /**
     * Starts the service as well as binding it, so under the platform rules it keeps running apart
     * from this binding; BIND_AUTO_CREATE lets the bind create it if needed. The binder arrives
     * later, in DromosServiceConnection.
     */
    private void initService() {
        Context context = DromosApplication.getAppContext();
        Intent intent = new Intent(context, TaskService.class);
        context.startService(intent);
        context.bindService(intent, new DromosServiceConnection(), Context.BIND_AUTO_CREATE);
    }

    /**
     * Receives the binder asynchronously; mBleCommunication is null until onServiceConnected runs
     * and again after onServiceDisconnected.
     */
    private class DromosServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.log(Log.DEBUG, TAG + "onServiceConnected");
            // The cast means the binder the service returns must itself implement
            // IBleCommunication.
            mBleCommunication = (IBleCommunication) iBinder;
            // Callbacks are registered before TagManager starts auto-connecting, so connection
            // events from those connects reach this controller.
            registerCallback();
            TagManager.getInstance().createListAndAutoConnectFromDB();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.log(Log.DEBUG, TAG + "onServiceDisconnected");
            mBleCommunication = null;
        }
    }

    /**
     * Translates the service's scan and GATT callbacks into changes to mMapDevices and TagManager
     * notifications; a new instance is registered for each service connection.
     */
    private class BleCallbackHandler implements IBleService {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] bytes) {
            if (device == null) {
                return;
            }
            addScannedDevice(device, rssi);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = null;
            if (result != null && (device = result.getDevice()) != null) {
                addScannedDevice(device, result.getRssi());
            } else {
                Log.log(Log.ERROR, TAG + "onScanResult if result is null: callbackType: " + callbackType);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.log(Log.ERROR, TAG + "onScanFailed : errorCode: " + errorCode);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onBatchScanResults(List<ScanResult> results) {

        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.log(Log.DEBUG, "onConnectionStateChange: Status:" + status + "newState: " + newState);
            BluetoothDevice bluetoothDevice = null;
            String macAddress = null;
            TagDetails tagDetails = null;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    // A link alone is not reported as connected: the tag stays CONNECTING until
                    // service discovery and an RSSI read finish, and onReadRemoteRssi then
                    // promotes it.
                    case BluetoothGatt.STATE_CONNECTED:
                        Log.log(Log.DEBUG, "STATE_CONNECTED");
                        String address = gatt.getDevice().getAddress();
                        tagDetails = mMapDevices.get(address);
                        tagDetails.setConnectionState(CommunicationConstants.BLE_STATE_CONNECTING);
                        tagDetails.setLastConnectedTimestamp(System.currentTimeMillis());
                        mBleCommunication.discoverServices(gatt);
                        break;
                    case BluetoothGatt.STATE_DISCONNECTED:
                        Log.log(Log.DEBUG, "STATE_DISCONNECTED");
                        macAddress = gatt.getDevice().getAddress();
                        tagDetails = mMapDevices.get(macAddress);
                        // A connecting tag that a scan merge dropped from the map is reported as a
                        // failed connection, as connectDevice reports a tag it does not know.
                        if (tagDetails == null) {
                            TagManager.getInstance().notifyConnectionFailure(macAddress);
                            break;
                        }
                        // The state is read before setToDefaultOnDisconnect resets it to
                        // DISCONNECTED, because the branches below depend on where the tag came
                        // from.
                        int prevConnectionState = tagDetails.getConnectionState();
                        setToDefaultOnDisconnect(tagDetails);
                        int reason = tagDetails.getDisconnectReason();
                        // The tag dropped while still connecting, so TagManager is told with
                        // false, which is how failed connects are reported.
                        if (prevConnectionState == CommunicationConstants.BLE_STATE_CONNECTING) {
                            TagManager.getInstance().notifyDeviceStatus(tagDetails, false);
                        } else if (reason == CommunicationConstants.BLE_STATE_DISCONNECTED_BY_USER) {
                            TagManager.getInstance().notifyDeviceStatus(tagDetails, true);
                        } else if (reason == CommunicationConstants.BLE_STATE_DISCONNECTED_BY_DELETE) {
                            mMapDevices.remove(macAddress);
                            TagManager.getInstance().handleDeleteDevice(macAddress);
                        } else if (prevConnectionState == CommunicationConstants.BLE_STATE_DISCONNECTED) {
                            Log.log(Log.DEBUG, "STATE_DISCONNECTED connection failure");
                            tagDetails.setConnectionState(CommunicationConstants.BLE_STATE_CONNECTING);
                            TagManager.getInstance().notifyDeviceStatus(tagDetails, false);
                        } else {
                            tagDetails.setDisconnectReason(CommunicationConstants.BLE_STATE_DISCONNECTED_BY_SEPARATION);
                            Log.log(Log.DEBUG, "STATE_DISCONNECTED default disconnect");
                            TagManager.getInstance().notifyDeviceStatus(tagDetails, true);
                        }
                        // After every handled disconnect the reason goes back to separation, so a
                        // user or delete reason set by disconnectDevice applies only to the one
                        // disconnect it was set for.
                        if (tagDetails != null) {
                            tagDetails.setDisconnectReason(CommunicationConstants.BLE_STATE_DISCONNECTED_BY_SEPARATION);
                        }
                        break;
                    case BluetoothGatt.STATE_CONNECTING:
                        Log.log(Log.DEBUG, "STATE_CONNECTING");
                        macAddress = gatt.getDevice().getAddress();
                        tagDetails = mMapDevices.get(macAddress);
                        tagDetails.setConnectionState(CommunicationConstants.BLE_STATE_CONNECTING);
                        break;
                    case BluetoothGatt.STATE_DISCONNECTING:
                        Log.log(Log.DEBUG, "STATE_DISCONNECTING");
                        macAddress = gatt.getDevice().getAddress();
                        tagDetails = mMapDevices.get(macAddress);
                        tagDetails.setConnectionState(CommunicationConstants.BLE_STATE_DISCONNECTING);
                        break;
                    default:
                        Log.log(Log.DEBUG, "STATE_OTHER");
                        break;
                }
            } else if (status == 8
                    || status == CommunicationConstants.BLE_STATUS_PHONE_BLUETOOTH_OFF_STATE
                    || status == CommunicationConstants.BLE_STATUS_PHONE_BLUETOOTH_OFF_STATE1) {
                // link timeout or terminated: treat as a regular disconnect
                if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                    Log.log(Log.DEBUG, "STATE_DISCONNECTED By Default");
                    bluetoothDevice = gatt.getDevice();
                    String bleAddress = bluetoothDevice.getAddress();
                    tagDetails = mMapDevices.get(bleAddress);
                    // An address missing from the map is reported as a failed connection, and
                    // nothing else runs.
                    if (tagDetails == null) {
                        TagManager.getInstance().notifyConnectionFailure(bleAddress);
                        return;
                    }
                    // Cleanup closes the GATT client before the separation reason is recorded and
                    // reported with true.
                    setToDefaultOnDisconnect(tagDetails);
                    tagDetails.setDisconnectReason(CommunicationConstants.BLE_STATE_DISCONNECTED_BY_SEPARATION);
                    TagManager.getInstance().notifyDeviceStatus(tagDetails, true);
                }
            } else if (status == CommunicationConstants.BLE_STATUS_UNKNOWN_FAILURE
                    || status == CommunicationConstants.GATT_CONN_FAIL_ESTABLISH) {
                // generic GATT error or failure to establish: report a connection failure
                if (newState == BluetoothGatt.STATE_DISCONNECTED
                        || newState == BluetoothGatt.STATE_CONNECTED) {
                    bluetoothDevice = gatt.getDevice();
                    String bleAddress = bluetoothDevice.getAddress();
                    tagDetails = mMapDevices.get(bleAddress);
                    if (tagDetails == null) {
                        TagManager.getInstance().notifyConnectionFailure(bleAddress);
                        return;
                    }
                    Log.log(Log.DEBUG, "STATE_DISCONNECTED connection failure");
                    // The tag is set to CONNECTING rather than DISCONNECTED before it is reported
                    // with false; connectDevice starts a new attempt only from DISCONNECTED.
                    tagDetails.setConnectionState(CommunicationConstants.BLE_STATE_CONNECTING);
                    TagManager.getInstance().notifyDeviceStatus(tagDetails, false);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.log(Log.DEBUG, "onServicesDiscovered:");
            String address = gatt.getDevice().getAddress();
            TagDetails tagDetails = mMapDevices.get(address);
            // Kept on failure too: disconnectDevice below disconnects the stored client.
            tagDetails.setBluetoothGatt(gatt);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (tagDetails.getConnectionState() != CommunicationConstants.BLE_STATE_CONNECTING) {
                    tagDetails.setConnectionState(CommunicationConstants.BLE_STATE_CONNECTING);
                }
                tagDetails.setGattLoaded(true);
                registerForCustomService(gatt);
                gatt.readRemoteRssi();
            } else if (status == BluetoothGatt.GATT_FAILURE) {
                disconnectDevice(address, CommunicationConstants.BLE_STATE_DISCONNECTED_BY_USER);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (characteristic.getUuid().equals(CommunicationConstants.BATTERY_LEVEL_CHARACTERISTIC_UUID)) {
                byte[] bytes = characteristic.getValue();
                String address = gatt.getDevice().getAddress();
                TagDetails tagDetails = mMapDevices.get(address);
                if (tagDetails != null) {
                    tagDetails.setBatteryLevel(bytes[0]);
                    TagManager.getInstance().setBatteryLevel(tagDetails.getBatteryLevel());
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.log(Log.INFO, TAG + "buzz status onCharacteristicWrite " + gatt.getDevice().getAddress() + " :  " + characteristic.getValue()[0]);
            if (characteristic.getService().getUuid().equals(CommunicationConstants.ALERT_SERVICE_UUID)) {
                TagDetails tagDetails = mMapDevices.get(gatt.getDevice().getAddress());
                if (characteristic.getValue()[0] == CommunicationConstants.VALUE_STOP_ALERT) {
                    tagDetails.setBuzzing(false);
                } else if (characteristic.getValue()[0] == CommunicationConstants.VALUE_START_ALERT) {
                    tagDetails.setBuzzing(true);
                }
                TagManager.getInstance().notifyBuzzStatus(true);

            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            Log.log(Log.DEBUG, "onReadRemoteRssi:");
            String address = gatt.getDevice().getAddress();
            TagDetails tagDetails = mMapDevices.get(address);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                tagDetails.setRssiValue(rssi);
                if (tagDetails.getConnectionState() == BluetoothGatt.STATE_CONNECTING) {
                    tagDetails.setConnectionState(BluetoothGatt.STATE_CONNECTED);
                    TagManager.getInstance().notifyDeviceStatus(tagDetails, true);
                } else {
                    TagManager.getInstance().notifyRssi(rssi);
                }
            } else if (status == BluetoothGatt.GATT_FAILURE) {
                disconnectDevice(address, CommunicationConstants.BLE_STATE_DISCONNECTED_BY_USER);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Only notifications from the characteristic enabled by registerForCustomService are
            // counted, and first bytes other than the two listed are ignored.
            if (characteristic.getUuid().equals(CommunicationConstants.CUSTOM_NOTIFY_CHARACTERISTIC_UUID)) {
                byte[] bytes = characteristic.getValue();
                // 1 = single click, 2 = double click
                if (bytes[0] == 1) {
                    listenNoOfClicks(gatt, 1);
                } else if (bytes[0] == 2) {
                    listenNoOfClicks(gatt, 2);
                }
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        }
    }

    /**
     * A new handler is registered each time the service connects.
     */
    private void registerCallback() {
        if (mBleCommunication != null) {
            mBleCommunication.registerCallback(new BleCallbackHandler());
        }
    }

    public boolean isScanInProgress() {
        return isScanInProgress;
    }

    /**
     * Starts a timed scan unless one is running; in that case the call, including its target
     * address, is ignored. A non-empty macAddress turns the scan into a search for that tag, while
     * an empty one leaves any earlier target in place. The timeout is posted on the main looper in
     * milliseconds, so a scanPeriod of 10000 ends the scan through stopDeviceScan after ten
     * seconds.
     */
    public void scanDevices(long scanPeriod, String macAddress) {
        if (!isScanInProgress) {
            if (!TextUtils.isEmpty(macAddress)) {
                mMacAddress = macAddress;
            }
            if (Utilities.isDeviceBelowLollipop()) {
                mBleCommunication.startLeScan();
            } else {
                mBleCommunication.startScan();
            }
            scanHandler = new Handler(Looper.getMainLooper());
            isScanInProgress = true;
            scanHandler.postDelayed(scanRunnable, scanPeriod);
        }
    }

    /**
     * Timeout action for a scan; stopDeviceScan removes it when the scan ends early.
     */
    private Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            stopDeviceScan();
        }
    };

    /**
     * Ends a running scan and hands the results to processScannedList. If stopping throws, the
     * scan is marked over without processing, a scan failure is reported when the adapter is off,
     * and the target is dropped. Called with no scan running, it reports a still-set target
     * address as a failed connection and clears it.
     */
    public void stopDeviceScan() {
        if (isScanInProgress) {
            if (scanHandler != null) {
                scanHandler.removeCallbacks(scanRunnable);
                scanHandler = null;
                try {
                    if (Utilities.isDeviceBelowLollipop()) {
                        mBleCommunication.stopLeScan();
                    } else {
                        mBleCommunication.stopScan();
                    }
                    // The flag is cleared before processScannedList runs, so any code it triggers
                    // sees no scan in progress.
                    isScanInProgress = false;
                    processScannedList();
                } catch (Exception e) {
                    isScanInProgress = false;
                    Log.log(Log.ERROR, TAG + "stopDeviceScan() " + e.getMessage());
                    int btState = Utilities.getBluetoothAdapter().getState();
                    if (btState == BluetoothAdapter.STATE_OFF) {
                        TagManager.getInstance().notifyScanFailure();
                    }
                    if (!TextUtils.isEmpty(mMacAddress)) {
                        mMacAddress = null;
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(mMacAddress)) {
                TagManager.getInstance().notifyConnectionFailure(mMacAddress);
                mMacAddress = null;
            }
        }
    }

    /**
     * Only a known tag in the DISCONNECTED state is connected; a known tag in any other state is
     * left alone without notice, and an unknown address is reported as a failure. Success is
     * reported later, through onConnectionStateChange, onServicesDiscovered and onReadRemoteRssi.
     */
    public void connectDevice(String macAddress) {
        TagDetails tagDetails = mMapDevices.get(macAddress);
        if (tagDetails != null) {
            int connectionState = tagDetails.getConnectionState();
            if (connectionState == CommunicationConstants.BLE_STATE_DISCONNECTED) {
                BluetoothDevice bluetoothDevice = tagDetails.getBluetoothDevice();
                Log.log(Log.DEBUG, "BleServiceController connectDevice");
                mBleCommunication.connectDevice(bluetoothDevice, false);
            }
        } else {
            TagManager.getInstance().notifyConnectionFailure(macAddress);
        }
    }

    /**
     * The reason is stored before the disconnect so that onConnectionStateChange can choose how to
     * report it, and the handler resets it to separation afterwards. An unknown address is
     * reported as a disconnection failure.
     */
    public void disconnectDevice(String macAddress, int reason) {
        TagDetails tagDetails = mMapDevices.get(macAddress);
        if (tagDetails != null) {
            tagDetails.setDisconnectReason(reason);
            mBleCommunication.disconnectDevice(tagDetails.getBluetoothGatt());
        } else {
            TagManager.getInstance().notifyDisconnectionFailure(macAddress);
        }
    }

    /**
     * Without a target, the scan results are merged into the working map and a scan success is
     * reported. With a target, the connect is posted through BackgroundUIHandler instead, and no
     * scan success is reported.
     */
    private void processScannedList() {
        Log.log(Log.DEBUG, "BleServiceController processScannedList");
        if (TextUtils.isEmpty(mMacAddress)) {
            mergeScannedList();
            TagManager.getInstance().notifyScanSuccess();
        } else {
            BackgroundUIHandler.get().post(new Runnable() {
                @Override
                public void run() {
                    // Cleared first: a failed connect during auto-connect sets the next target.
                    String macAddress = mMacAddress;
                    mMacAddress = null;
                    connectDevice(macAddress);
                }
            });
        }
    }

    /**
     * Builds a new map holding name, address, connection state and RSSI for every tag in the
     * working map, so callers get TagProfile objects rather than the TagDetails entries
     * themselves.
     */
    public HashMap<String, TagProfile> getUiScannedList() {
        HashMap<String, TagProfile> uiTagProfileList = new HashMap<>();
        if (!mMapDevices.isEmpty()) {
            for (String macAddress : mMapDevices.keySet()) {
                TagDetails tagDetails = mMapDevices.get(macAddress);
                uiTagProfileList.put(macAddress, new TagProfile(tagDetails.getName(),
                        tagDetails.getMacAddress(), tagDetails.getConnectionState(), tagDetails.getRssiValue()));
            }
        }
        return uiTagProfileList;
    }

    /**
     * An unknown address reads as DISCONNECTED, the same as a known tag that is disconnected.
     */
    public int getDeviceConnectionState(String macAddress) {
        TagDetails tagDetails = mMapDevices.get(macAddress);
        int connectionState = CommunicationConstants.BLE_STATE_DISCONNECTED;
        if (tagDetails != null) {
            connectionState = tagDetails.getConnectionState();
        }
        return connectionState;
    }

    /**
     * An empty working map simply takes every scanned tag. Otherwise, each known tag seen again
     * gets the new device object and RSSI, a known tag not seen is dropped unless it is CONNECTED,
     * and newly seen tags are then added. Example: a map {A connected, B disconnected} with a scan
     * {A, C} becomes {A with new RSSI, C}. The scan map is empty afterwards.
     */
    private void mergeScannedList() {
        if ((mMapDevices != null) && (mMapDevices.isEmpty())) {
            if ((mScanDevices != null) && (!mScanDevices.isEmpty())) {
                mMapDevices.putAll(mScanDevices);
                mScanDevices.clear();
            }
        } else {
            Iterator<String> macAddressIterator = mMapDevices.keySet().iterator();
            while (macAddressIterator.hasNext()) {
                String macAddress = macAddressIterator.next();
                boolean isAvailable = mScanDevices.containsKey(macAddress);
                TagDetails tagDetails = mMapDevices.get(macAddress);
                if (isAvailable) {
                    TagDetails scanDetails = mScanDevices.get(macAddress);
                    tagDetails.setBluetoothDevice(scanDetails.getBluetoothDevice());
                    tagDetails.setRssiValue(scanDetails.getRssiValue());
                    mScanDevices.remove(macAddress);
                } else {
                    int connectionState = tagDetails.getConnectionState();
                    if (connectionState != CommunicationConstants.BLE_STATE_CONNECTED) {
                        // Removal goes through the iterator so that the loop over the key set
                        // stays valid.
                        macAddressIterator.remove();
                    }
                }
            }
            if (!mScanDevices.isEmpty()) {
                mMapDevices.putAll(mScanDevices);
                mScanDevices.clear();
            }
        }
    }

    /**
     * Keeps only devices whose trimmed name starts with Constants.TAG_DROMOS_BT, ignoring case,
     * and skips unnamed ones. A device matching the scan target is written straight into the
     * working map and stops the scan at once, which leads processScannedList to connect it. Other
     * tags collect in the scan map, and a repeat sighting only refreshes the device and RSSI.
     */
    private void addScannedDevice(BluetoothDevice device, int rssi) {
        String name = device.getName();
        if (name != null) {
            String deviceName = name.trim();
            if (deviceName.toLowerCase().startsWith(Constants.TAG_DROMOS_BT.toLowerCase())) {
                String macAddress = device.getAddress();
                Log.log(Log.DEBUG, TAG + "addScannedDevice macAddress: " + macAddress);
                TagDetails tagDetails = null;
                if (!TextUtils.isEmpty(mMacAddress) && mMacAddress.equalsIgnoreCase(macAddress)) {
                    tagDetails = mMapDevices.get(mMacAddress);
                    if (tagDetails == null) {
                        tagDetails = new TagDetails();
                        mMapDevices.put(macAddress, tagDetails);
                    }
                    tagDetails.setBluetoothDevice(device);
                    String targetName = device.getName();
                    tagDetails.setName(TextUtils.isEmpty(targetName) ? Constants.TAG_DROMOS_BT : targetName.trim());
                    tagDetails.setMacAddress(macAddress);
                    tagDetails.setRssiValue(rssi);
                    // Any earlier state of a reused entry is overwritten with DISCONNECTED, which
                    // connectDevice requires before it will connect.
                    tagDetails.setConnectionState(CommunicationConstants.BLE_STATE_DISCONNECTED);
                    stopDeviceScan();
                } else {
                    tagDetails = mScanDevices.get(macAddress);
                    if (tagDetails == null) {
                        tagDetails = new TagDetails();
                        tagDetails.setBluetoothDevice(device);
                        name = device.getName();
                        tagDetails.setName(TextUtils.isEmpty(name) ? Constants.TAG_DROMOS_BT : name.trim());
                        tagDetails.setMacAddress(macAddress);
                        tagDetails.setRssiValue(rssi);
                        tagDetails.setConnectionState(CommunicationConstants.BLE_STATE_DISCONNECTED);
                        mScanDevices.put(macAddress, tagDetails);
                    } else {
                        tagDetails.setBluetoothDevice(device);
                        tagDetails.setRssiValue(rssi);
                    }
                }
            }
        }
    }

    /**
     * Writes the given bytes to the alert characteristic; if the client, service or characteristic
     * is missing, nothing is written and no notice is given. The result of the write arrives in
     * onCharacteristicWrite.
     */
    public void writeData(BluetoothGatt bluetoothGatt, byte[] writeValue) {
        if (bluetoothGatt != null) {
            BluetoothGattService bluetoothGattService = bluetoothGatt.getService(CommunicationConstants.ALERT_SERVICE_UUID);
            if (bluetoothGattService != null) {
                Log.log(Log.INFO, TAG + "buzz status writeData: bluetoothGattService not null ");
                BluetoothGattCharacteristic characteristic = bluetoothGattService.getCharacteristic(CommunicationConstants.ALERT_CHARACTERISTIC_UUID);
                if (characteristic != null) {
                    Log.log(Log.INFO, TAG + "buzz status writeData: characteristic not null ");
                    boolean status = characteristic.setValue(writeValue);
                    Log.log(Log.INFO, TAG + "buzz status writeData: setValue success: " + status);
                    boolean writeStatus = bluetoothGatt.writeCharacteristic(characteristic);
                    Log.log(Log.INFO, TAG + "buzz status writeData: writeCharacteristic success: " + writeStatus);
                }
            }
        }
    }

    /**
     * Toggles the alert: a buzzing tag gets the stop value and a quiet one the start value, while
     * the buzzing flag itself changes only when onCharacteristicWrite confirms the write. Without
     * a known tag or GATT client, notifyBuzzStatus gets false.
     */
    public void buzzDevice(String macAddress) {
        TagDetails tagDetails = mMapDevices.get(macAddress);
        if (tagDetails != null) {
            BluetoothGatt bluetoothGatt = tagDetails.getBluetoothGatt();
            if (bluetoothGatt != null) {
                byte[] byteArray = Utilities.bytesFromInt(tagDetails.isBuzzing() ? CommunicationConstants.VALUE_STOP_ALERT : CommunicationConstants.VALUE_START_ALERT);
                Log.log(Log.INFO, TAG + "buzz status buzzDevice " + macAddress + " to :  " + tagDetails.isBuzzing());
                writeData(bluetoothGatt, byteArray);
                return;
            }
        }
        TagManager.getInstance().notifyBuzzStatus(false);
    }

    /**
     * False for an unknown address.
     */
    public boolean isDeviceBuzzing(String macAddress) {
        TagDetails tagDetails = mMapDevices.get(macAddress);
        if (tagDetails == null) {
            return false;
        } else {
            return tagDetails.isBuzzing();
        }
    }

    /**
     * Issues the read only when the tag, its GATT client, the battery service and the
     * characteristic all exist, and skips it quietly otherwise; the value arrives in
     * onCharacteristicRead.
     */
    public void readBatteryLevel(String macAddress) {
        TagDetails tagDetails = mMapDevices.get(macAddress);
        if (tagDetails != null) {
            BluetoothGatt bluetoothGatt = tagDetails.getBluetoothGatt();
            if (bluetoothGatt != null) {
                BluetoothGattService batteryLevelService = bluetoothGatt.getService(CommunicationConstants.BATTERY_LEVEL_SERVICE_UUID);
                if (batteryLevelService != null) {
                    BluetoothGattCharacteristic batteryLevelCharacteristic = batteryLevelService.getCharacteristic(CommunicationConstants.BATTERY_LEVEL_CHARACTERISTIC_UUID);
                    if (batteryLevelCharacteristic != null) {
                        bluetoothGatt.readCharacteristic(batteryLevelCharacteristic);
                    }
                }
            }
        }
    }

    /**
     * Enabling notifications takes both the local setCharacteristicNotification call and writing
     * ENABLE_NOTIFICATION_VALUE to the characteristic's descriptor on the tag. Without the
     * descriptor write, the tag does not send the click notifications handled in
     * onCharacteristicChanged.
     */
    private void registerForCustomService(BluetoothGatt gatt) {
        BluetoothGattService customService = gatt.getService(CommunicationConstants.CUSTOM_NOTIFY_SERVICE_UUID);
        if (customService != null) {
            BluetoothGattCharacteristic customCharacteristic = customService.getCharacteristic(CommunicationConstants.CUSTOM_NOTIFY_CHARACTERISTIC_UUID);
            if (customCharacteristic != null) {
                gatt.setCharacteristicNotification(customCharacteristic, true);
                BluetoothGattDescriptor descriptor = customCharacteristic.getDescriptor(CommunicationConstants.CUSTOM_NOTIFY_DESCRIPTOR_UUID1);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            }
        }

    }

    /**
     * False for an unknown address.
     */
    public boolean isFindMeRinging(String macAddress) {
        TagDetails tagDetails = mMapDevices.get(macAddress);
        if (tagDetails == null) {
            return false;
        } else {
            return tagDetails.isFindMeRinging();
        }
    }

    /**
     * Counts the tags in the working map whose find-me flag is set; an empty map gives 0.
     */
    public int countNoOfTagFindMeRinging() {
        int count = 0;
        Iterator<String> macAddressIterator = mMapDevices.keySet().iterator();
        while (macAddressIterator.hasNext()) {
            String key = macAddressIterator.next();
            TagDetails tagDetails = mMapDevices.get(key);
            if (tagDetails != null) {
                if (tagDetails.isFindMeRinging()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Stores the per-tag notification status; an unknown address is ignored.
     */
    public void setNotificationStatus(String macAddress, int status) {
        TagDetails tagDetails = mMapDevices.get(macAddress);
        if (tagDetails != null) {
            tagDetails.setNotificationStatus(status);
        }
    }

    /**
     * True only for a known tag whose stored status equals the given one; an unknown address gives
     * false.
     */
    public boolean verifyNotificationStatus(String macAddress, int status) {
        boolean isNotificationStatus = false;
        TagDetails tagDetails = mMapDevices.get(macAddress);
        if (tagDetails != null) {
            if (tagDetails.getNotificationStatus() == status) {
                isNotificationStatus = true;
            }
        }
        return isNotificationStatus;
    }

    /**
     * Ignored for an unknown address; setToDefaultOnDisconnect clears the flag again on
     * disconnect.
     */
    public void setFindMeRingingStatus(String macAddress, boolean isRinging) {
        TagDetails tagDetails = mMapDevices.get(macAddress);
        if (tagDetails != null) {
            tagDetails.setFindMeRinging(isRinging);
        }
    }

    /**
     * Clears the find-me flag on every tag in the working map.
     */
    public void setFindMeRingingOffForAll() {
        Iterator<String> macAddressIterator = mMapDevices.keySet().iterator();
        while (macAddressIterator.hasNext()) {
            String key = macAddressIterator.next();
            TagDetails tagDetails = mMapDevices.get(key);
            if (tagDetails.isFindMeRinging()) {
                tagDetails.setFindMeRinging(false);
            }
        }
    }

    /**
     * The result comes back through onReadRemoteRssi, which for a tag already past the connecting
     * state forwards the value through notifyRssi.
     */
    public void readRssi(String macAddress) {
        TagDetails tagDetails = mMapDevices.get(macAddress);
        if (tagDetails != null) {
            BluetoothGatt bluetoothGatt = tagDetails.getBluetoothGatt();
            if (bluetoothGatt != null) {
                bluetoothGatt.readRemoteRssi();
            }
        }
    }

    /**
     * Returns the live map entry, so changes to it change the controller's state; an unknown
     * address gives null.
     */
    public TagDetails getTagDetails(String macAddress) {
        return mMapDevices.get(macAddress);
    }

    /**
     * Closes and drops the GATT client and clears the per-connection flags, so a later connect
     * starts from DISCONNECTED with no old client. The disconnect reason is left unchanged for the
     * caller to read.
     */
    private void setToDefaultOnDisconnect(TagDetails tagDetails) {
        tagDetails.setConnectionState(CommunicationConstants.BLE_STATE_DISCONNECTED);
        BluetoothGatt bluetoothGatt = tagDetails.getBluetoothGatt();
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        tagDetails.setBluetoothGatt(null);
        tagDetails.setGattLoaded(false);
        tagDetails.setFindMeRinging(false);
        tagDetails.setBuzzing(false);
        tagDetails.setTakePhotoOn(false);
        tagDetails.setNotificationStatus(Constants.NOTIFICATION_STATUS.DIALOG_DISMISS);
    }

    /**
     * Groups clicks into a window. The first click, seen while the count is 0, posts a delayed
     * report after Constants.TAG_CLICKS_READ_INTERVAL, and every click adds to the tag's count.
     * Example: a single click followed by a double click within the window gives a count of 3 when
     * TagManager is notified. The report looks the tag up again by address, so a tag removed in
     * the meantime is not reported.
     */
    private void listenNoOfClicks(BluetoothGatt gatt, int noOfClicks) {
        final String macAddress = gatt.getDevice().getAddress();
        TagDetails tagDetails = mMapDevices.get(macAddress);
        if (tagDetails != null) {
            int prevNoOfClicks = tagDetails.getNoOfClicks();
            if (prevNoOfClicks == 0) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TagDetails mapTagDetails = mMapDevices.get(macAddress);
                        if (mapTagDetails != null) {
                            TagManager.getInstance().notifyDeviceNoOfClicks(mapTagDetails);
                        }
                    }
                }, Constants.TAG_CLICKS_READ_INTERVAL);

                tagDetails.setNoOfClicks(prevNoOfClicks + noOfClicks);
            } else {
                tagDetails.setNoOfClicks(prevNoOfClicks + noOfClicks);
            }
        }
    }

    /**
     * Drops the tag from the working map without disconnecting it or closing its GATT client.
     */
    public void removeMapEntry(String macAddress){
        if(mMapDevices!=null){
            mMapDevices.remove(macAddress);
        }

    }

    /**
     * Ignored for an unknown address; setToDefaultOnDisconnect turns the flag off again on
     * disconnect.
     */
    public void setTakePhotoStatus(String macAddress, boolean status) {
        TagDetails tagDetails = mMapDevices.get(macAddress);
        if (tagDetails != null) {
            tagDetails.setTakePhotoOn(status);
        }
    }
}
