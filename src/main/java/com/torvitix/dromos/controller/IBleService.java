/*
 * Declares the sink for Bluetooth LE events in two groups: scan outcomes (legacy raw records,
 * single results, batches and failures) and GATT client events (connection state, service
 * discovery, characteristic and descriptor reads and writes, value changes and RSSI reads). The
 * interface keeps no state, and each call carries the objects the stack supplied.
 */
package com.torvitix.dromos.controller;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.le.ScanResult;

import java.util.List;

/**
 * Scan and GATT callbacks that BleCommunication forwards from the Bluetooth stack, with the same
 * arguments as LeScanCallback, ScanCallback and BluetoothGattCallback.
 */
public interface IBleService {

    /**
     * scanRecord holds the raw advertisement bytes as received, and rssi is the signal strength in
     * dBm.
     */
    void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onScanResult(int callbackType, ScanResult result);

    void onBatchScanResults(List<ScanResult> results);

    void onScanFailed(int errorCode);

    void onConnectionStateChange(BluetoothGatt gatt, int status, int newState);

    void onServicesDiscovered(BluetoothGatt gatt, int status);

    void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    /**
     * This callback has no status argument; the new value arrives inside characteristic.
     */
    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status);

    void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

    void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);
}
