package com.torvitix.dromos.model;

/**
 * What an SOS (event 409) needs: the tag, the number to text and call, and the message body.
 */
public class SosDetails
{
    private String macAddress;

    private String name;

    private String phoneNumber;

    private String messageBody;

    public SosDetails(String macAddress, String name, String phoneNumber, String messageBody)
    {
        this.macAddress = macAddress;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.messageBody = messageBody;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getMessageBody() {
        return messageBody;
    }
}
