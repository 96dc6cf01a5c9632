/*
 * Two integer error codes: 1 for Bluetooth being off and 2 for a null reference.
 */
package com.torvitix.dromos.utils;

public class ErrorConstants {
    public static final int BLUETOOTH_OFF = 1;
    public static final int NULL_REFERENCE = 2;
}
