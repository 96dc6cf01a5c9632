/*
 * Reads every detail from DeviceHelper once, in the constructor, into a map kept in put order, and
 * toJson wraps that map as the JSON body that SendDeviceInfoWS posts.
 */
package com.torvitix.dromos.volley;

import com.torvitix.dromos.utils.core.DeviceHelper;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The phone's details as sent to the server, read from DeviceHelper when the request is made.
 * Values the phone does not give (e.g. no SIM) are sent as null.
 */
public class SendDeviceInfoRequest {
    /**
     * Filled only by the constructor and never changed afterwards, so every later toJson call sees
     * the same values.
     */
    private final Map<String, Object> deviceInfo = new LinkedHashMap<String, Object>();

    public SendDeviceInfoRequest() {
        deviceInfo.put("deviceId", DeviceHelper.getAndroidId());
        deviceInfo.put("deviceName", DeviceHelper.getDeviceName());
        deviceInfo.put("modelName", DeviceHelper.getModelName());
        deviceInfo.put("modelNumber", DeviceHelper.getModelNumber());
        deviceInfo.put("osVersion", DeviceHelper.getOSVersion());
        deviceInfo.put("deviceType", DeviceHelper.getDeviceType());
        deviceInfo.put("processorType", DeviceHelper.getProcessorType());
        deviceInfo.put("screenType", DeviceHelper.getScreenType());
        deviceInfo.put("resolution", DeviceHelper.getResolution());
        deviceInfo.put("memorySize", DeviceHelper.getMemorySize());
        deviceInfo.put("batteryLevel", DeviceHelper.getBatteryLevel());
        deviceInfo.put("mediaMounted", DeviceHelper.isMediaMounted());
        deviceInfo.put("imei", DeviceHelper.getIMEI());
        deviceInfo.put("simNumber", DeviceHelper.getSimNumber());
        deviceInfo.put("simOperatorName", DeviceHelper.getSimOperatorName());
        deviceInfo.put("simSerialNumber", DeviceHelper.getSimSerialNumber());
        deviceInfo.put("wifiMacAddress", DeviceHelper.getWifiMacAddress());
    }

    /**
     * Builds a new JSONObject from the stored map on each call without asking DeviceHelper again,
     * so a second call gives the same details, battery level included.
     */
    public JSONObject toJson() {
        return new JSONObject(deviceInfo);
    }
}
