/*
 * Defines the Bluetooth LE operations the service layer calls: registering an IBleService for
 * results, two scan start/stop pairs, and GATT connect, disconnect, service discovery and RSSI
 * reads.
 */
package com.torvitix.dromos.bleservice;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.torvitix.dromos.controller.IBleService;

public interface IBleCommunication {

    void registerCallback(IBleService bleService);

    void connectDevice(BluetoothDevice device, boolean autoConnectGatt);

    void disconnectDevice(BluetoothGatt bluetoothGatt);

    void deleteDevice(String deviceId);

    void startLeScan();

    void startScan();

    void stopLeScan();

    void stopScan();

    void readRemoteRssi(BluetoothGatt bluetoothGatt);

    void discoverServices(BluetoothGatt bluetoothGatt);
}
