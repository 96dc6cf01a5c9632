/*
 * Bridges the Android Bluetooth LE APIs to a registered IBleService: it starts and stops scans,
 * opens GATT connections and issues GATT requests, and forwards each scan and GATT callback
 * unchanged to that service. init builds either the legacy LeScanCallback (below Lollipop) or a
 * ScanCallback, and the other stays null. Callers therefore use the matching pair,
 * startLeScan/stopLeScan or startScan/stopScan. registerCallback must come before any scan or
 * connection, because every callback calls through mBleService.
 */
package com.torvitix.dromos.bleservice;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Binder;
import android.os.Build;

import com.torvitix.dromos.DromosApplication;
import com.torvitix.dromos.controller.IBleService;
import com.torvitix.dromos.utils.core.Utilities;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BleCommunication extends Binder implements IBleCommunication {

    private final String TAG = "BleCommunication ";
    /**
     * This receives every forwarded callback; it is null until registerCallback sets it.
     */
    private IBleService mBleService;
    /**
     * startScan stores the scanner here, and stopScan reads it, so stopScan depends on an earlier
     * startScan.
     */
    private BluetoothLeScanner mLEScanner;
    /**
     * The adapter is fetched lazily by the first scan method that finds it null, then reused.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private ScanCallback mScanCallback;

    public BleCommunication() {
        init();
    }

    private void init() {
        // On older devices only mLeScanCallback is set; on Lollipop and later only mScanCallback
        // is set.
        if (Utilities.isDeviceBelowLollipop()) {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
                    mBleService.onLeScan(bluetoothDevice, rssi, scanRecord);
                }
            };
        } else {
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    mBleService.onScanResult(callbackType, result);
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                    mBleService.onBatchScanResults(results);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                    mBleService.onScanFailed(errorCode);
                }
            };
        }
    }

    @Override
    public void registerCallback(IBleService bleService) {
        mBleService = bleService;
    }

    /**
     * One callback object serves every connectGatt made by this binder, so the service tells
     * connections apart by the BluetoothGatt argument.
     */
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
            super.onConnectionStateChange(bluetoothGatt, status, newState);
            mBleService.onConnectionStateChange(bluetoothGatt, status, newState);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            mBleService.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            mBleService.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            mBleService.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            mBleService.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            mBleService.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        synchronized public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            mBleService.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            mBleService.onCharacteristicWrite(gatt, characteristic, status);
        }
    };

    /**
     * Starts a BLE scan through the legacy adapter API.
     */
    @Override
    public void startLeScan() {
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = Utilities.getBluetoothAdapter();
        }
        mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    @Override
    public void startScan() {
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = Utilities.getBluetoothAdapter();
        }
        // The scanner is taken from the adapter again on each startScan, which replaces the one
        // stored earlier.
        mLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
        ScanSettings settings;
        // Low-latency mode, together with the empty filter list below, reports every advertising
        // device in range to onScanResult without filtering.
        settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        List<ScanFilter> filters;
        filters = new ArrayList<>();
        mLEScanner.startScan(filters, settings, mScanCallback);
    }

    @Override
    public void stopLeScan() {
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = Utilities.getBluetoothAdapter();
        }
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    @Override
    public void stopScan() {
        mLEScanner.stopScan(mScanCallback);
    }

    @Override
    public void connectDevice(BluetoothDevice bluetoothDevice, boolean autoConnectGatt) {
        // The connection uses the application context rather than an activity. Its events arrive
        // in mGattCallback, and from there go to mBleService.
        bluetoothDevice.connectGatt(DromosApplication.getAppContext(), autoConnectGatt, mGattCallback);
    }

    @Override
    /**
     * Request Remote RSSI value. BluetoothGattCallback.onReadRemoteRssi is the callback function where status and RSSI values are returned.
     *
     */
    public void readRemoteRssi(BluetoothGatt bluetoothGatt) {
        bluetoothGatt.readRemoteRssi();
    }

    @Override
    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported through the BluetoothGattCallback#onConnectionStateChange callback.
     */
    public void disconnectDevice(BluetoothGatt bluetoothGatt) {
        bluetoothGatt.disconnect();
    }

    @Override
    /**
     * Discovers services offered by a remote device as well as their characteristics and descriptors.
     * This is an asynchronous operation. Once service discovery is completed, the BluetoothGattCallback#onServicesDiscovered(BluetoothGatt, int)
     * callback is triggered. If the discovery was successful, the remote services can be retrieved using the getServices function.
     */
    public void discoverServices(BluetoothGatt bluetoothGatt) {
        bluetoothGatt.discoverServices();
    }

    @Override
    public void deleteDevice(String deviceId) {
    }
}
