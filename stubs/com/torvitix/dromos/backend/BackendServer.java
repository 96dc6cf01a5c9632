/*
 * Stands in for the app's backend web service (the server behind the URLs in
 * ServerCommunicationConstants), which cannot be had. A small in-memory HTTP server on the JDK's
 * com.sun.net.httpserver, JVM only (no Android classes):
 *   POST <base path>/deviceInfo/secure  body {"deviceId": ..., other phone details...}
 *   POST <base path>/tagInfo/secure     body {"deviceId", "macAddress", "name", "lastConnectedTimestamp"}
 * with header HEADER_PARAM_KEY = md5(SECRET_KEY + current UTC date in DATE_TIME_FORMAT), answered
 * {"status": SUCCESS|FAILURE, "errorCode": NO_ERROR|ERROR_CODE_*}. Devices are kept by deviceId,
 * tags by deviceId + mac address; each stored record is printed on one line.
 * Start: java -cp target/classes com.torvitix.dromos.backend.BackendServer 127.0.0.1 8080
 * and run the app with -Ddromos.server.url=http://127.0.0.1:8080/dromos
 */
package com.torvitix.dromos.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torvitix.dromos.utils.core.ServerCommunicationConstants;
import com.torvitix.dromos.utils.core.Utilities;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.torvitix.dromos.utils.core.ServerCommunicationConstants.*;

public class BackendServer {

    /** One "key": value pair of a flat JSON object; the value is a string or a bare literal. */
    private static final Pattern FIELD = Pattern.compile(
            "\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))");

    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<String, Map<String, String>>();
    private final Map<String, Map<String, String>> tags = new ConcurrentHashMap<String, Map<String, String>>();
    private HttpServer server;
    private String host;

    /** Starts on host:port (port 0 picks a free one) and returns the bound port. */
    public int start(String host, int port) throws IOException {
        this.host = host;
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext(path(SEND_DEVICE_INFO_URL), handler(true));
        server.createContext(path(SEND_TAG_INFO_URL), handler(false));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give the app in the system property SERVER_URL_PROPERTY. */
    public String getBaseUrl() {
        return "http://" + host + ":" + server.getAddress().getPort() + path(BASE_URL);
    }

    /** Stored devices by deviceId. */
    public Map<String, Map<String, String>> getDevices() {
        return devices;
    }

    /** Stored tags by deviceId + "/" + macAddress. */
    public Map<String, Map<String, String>> getTags() {
        return tags;
    }

    private static String path(String url) {
        return URI.create(ServerCommunicationConstants.getServerUrl(url)).getPath();
    }

    private HttpHandler handler(final boolean isDevice) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> record = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String deviceId = record.get("deviceId");
                String macAddress = record.get("macAddress");
                int errorCode;
                if (!"POST".equals(exchange.getRequestMethod())
                        || !token().equals(exchange.getRequestHeaders().getFirst(HEADER_PARAM_KEY))) {
                    errorCode = ERROR_CODE_UNKNOWN;
                } else if (isDevice ? deviceId == null : deviceId == null || macAddress == null) {
                    errorCode = isDevice ? ERROR_CODE_DEVICE_NULL : ERROR_CODE_TAG_NULL;
                } else if ((isDevice ? devices.putIfAbsent(deviceId, record)
                        : tags.putIfAbsent(deviceId + "/" + macAddress, record)) != null) {
                    errorCode = isDevice ? ERROR_CODE_DEVICE_EXISTS : ERROR_CODE_TAG_EXISTS;
                } else {
                    errorCode = NO_ERROR;
                    System.out.println("BackendServer stored " + (isDevice ? "device " : "tag ") + record);
                }
                byte[] body = ("{\"status\":" + (errorCode == NO_ERROR ? SUCCESS : FAILURE)
                        + ",\"errorCode\":" + errorCode + "}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        };
    }

    /** The token the app sends: md5 hex of SECRET_KEY + today's UTC date, as Utilities makes it. */
    static String token() {
        SimpleDateFormat format = new SimpleDateFormat(Utilities.DATE_TIME_FORMAT);
        format.setTimeZone(TimeZone.getTimeZone(Utilities.DATE_TIMEZONE));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((SECRET_KEY + format.format(new Date())).getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a flat JSON object into key -> value; null values are left out. */
    static Map<String, String> parse(String json) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        Matcher m = FIELD.matcher(json);
        while (m.find()) {
            String value = m.group(2) != null ? unescape(m.group(2)) : m.group(3);
            if (!"null".equals(value)) {
                map.put(unescape(m.group(1)), value);
            }
        }
        return map;
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                c = s.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                } else if (c == 't') {
                    c = '\t';
                } else if (c == 'r') {
                    c = '\r';
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** Arguments: host (default 127.0.0.1) and port (default 8080). */
    public static void main(String[] args) throws IOException {
        BackendServer backendServer = new BackendServer();
        backendServer.start(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("BackendServer serving " + backendServer.getBaseUrl());
    }
}
