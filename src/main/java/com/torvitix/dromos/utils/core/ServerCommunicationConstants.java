/*
 * Holds the server endpoints, a request header name and the status and error codes for server
 * exchanges; getServerUrl lets the base address be overridden at run time through a system
 * property.
 */
package com.torvitix.dromos.utils.core;

public class ServerCommunicationConstants {
    public static final String BASE_URL                     = "http://203.0.113.10:8080/dromos";
    public static final String SEND_DEVICE_INFO_URL         = "http://203.0.113.10:8080/dromos/deviceInfo/secure";
    public static final String SEND_TAG_INFO_URL            = "http://203.0.113.10:8080/dromos/tagInfo/secure";

    /** System property that, when set, replaces BASE_URL in the URLs above (read on each call). */
    public static final String SERVER_URL_PROPERTY          = "dromos.server.url";

    /**
     * Swaps the BASE_URL prefix for the property's value, so with the property unset the URL comes
     * back unchanged; a URL that does not contain BASE_URL is also returned as is.
     */
    public static String getServerUrl(String url) {
        return url.replace(BASE_URL, System.getProperty(SERVER_URL_PROPERTY, BASE_URL));
    }

    public static final String HEADER_PARAM_KEY             = "X-dromos-token";
    public static final String SECRET_KEY                   = "YOUR_SECRET_KEY";

    /**
     * Two separate code sets: SUCCESS and FAILURE here, and the 100-series error codes below,
     * whose values do not overlap with them.
     */
    public static final int    SUCCESS = 0;
    public static final int    FAILURE = 1;

    public static final int    NO_ERROR                     = 100;
    public static final int    ERROR_CODE_UNKNOWN           = 101;
    public static final int    ERROR_CODE_DEVICE_EXISTS     = 102;
    public static final int    ERROR_CODE_TAG_EXISTS        = 103;
    public static final int    ERROR_CODE_DATABASE_ERROR    = 104;
    public static final int    ERROR_CODE_DEVICE_NULL       = 105;
    public static final int    ERROR_CODE_TAG_NULL          = 106;
}
