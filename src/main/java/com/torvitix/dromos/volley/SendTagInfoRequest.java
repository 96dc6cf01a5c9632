package com.torvitix.dromos.volley;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A connected tag as sent to the server: the phone's id, the tag's mac address and name, and the
 * time it was last connected.
 */
public class SendTagInfoRequest {
    private final String deviceId;
    private final String macAddress;
    private final String name;
    private final String lastConnectedTimestamp;

    public SendTagInfoRequest(String deviceId, String macAddress, String name, String lastConnectedTimestamp) {
        this.deviceId = deviceId;
        this.macAddress = macAddress;
        this.name = name;
        this.lastConnectedTimestamp = lastConnectedTimestamp;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public JSONObject toJson() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("deviceId", deviceId);
        params.put("macAddress", macAddress);
        params.put("name", name);
        params.put("lastConnectedTimestamp", lastConnectedTimestamp);
        return new JSONObject(params);
    }
}
