package com.torvitix.dromos.volley;

import com.torvitix.dromos.storage.SharedPrefController;
import com.torvitix.dromos.utils.core.ServerCommunicationConstants;

/**
 * Posts the phone's details to SEND_DEVICE_INFO_URL; once the server holds them, the stored flag
 * is set so they are not sent again.
 */
public class SendDeviceInfoWS extends BaseWS {

    public SendDeviceInfoWS(SendDeviceInfoRequest request) {
        super(ServerCommunicationConstants.SEND_DEVICE_INFO_URL, request.toJson(),
                ServerCommunicationConstants.ERROR_CODE_DEVICE_EXISTS);
    }

    @Override
    protected void onSent() {
        SharedPrefController.getInstance().setDeviceInfoSentToServerStatus(true);
    }
}
