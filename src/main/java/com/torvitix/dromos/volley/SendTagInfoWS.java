package com.torvitix.dromos.volley;

import com.torvitix.dromos.controller.TagManager;
import com.torvitix.dromos.utils.core.ServerCommunicationConstants;

/**
 * Posts a tag to SEND_TAG_INFO_URL; once the server holds it, the tag's row is marked sent.
 */
public class SendTagInfoWS extends BaseWS {
    private final String mMacAddress;

    public SendTagInfoWS(SendTagInfoRequest request) {
        super(ServerCommunicationConstants.SEND_TAG_INFO_URL, request.toJson(),
                ServerCommunicationConstants.ERROR_CODE_TAG_EXISTS);
        mMacAddress = request.getMacAddress();
    }

    @Override
    protected void onSent() {
        TagManager.getInstance().updateTagInfoSentToServerStatus(mMacAddress);
    }
}
