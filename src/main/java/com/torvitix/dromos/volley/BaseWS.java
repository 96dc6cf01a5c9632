package com.torvitix.dromos.volley;

import Logger.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvitix.dromos.DromosApplication;
import com.torvitix.dromos.utils.core.ServerCommunicationConstants;
import com.torvitix.dromos.utils.core.Utilities;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a JSON body to a server URL on one shared Volley queue, with the token header
 * md5(SECRET_KEY + current UTC date in DATE_TIME_FORMAT). The server answers
 * {"status": SUCCESS|FAILURE, "errorCode": ...}; SUCCESS, or the given "already exists" error
 * code, counts as sent and calls onSent on the main thread. Any other answer or none is only
 * logged, so the caller's data stays pending.
 */
abstract class BaseWS {
    private static final String TAG = "BaseWS ";

    private static RequestQueue sRequestQueue;

    private final String mUrl;
    private final JSONObject mBody;
    private final int mExistsErrorCode;

    BaseWS(String url, JSONObject body, int existsErrorCode) {
        mUrl = ServerCommunicationConstants.getServerUrl(url);
        mBody = body;
        mExistsErrorCode = existsErrorCode;
    }

    /**
     * Called when the server has stored the data or already holds it.
     */
    protected abstract void onSent();

    public void post() {
        final String token = Utilities.generateMD5Value(ServerCommunicationConstants.SECRET_KEY
                + Utilities.getCurrentUTCTimestamp(System.currentTimeMillis(), Utilities.DATE_TIME_FORMAT));

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mUrl, mBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("status", ServerCommunicationConstants.FAILURE) == ServerCommunicationConstants.SUCCESS
                                || response.optInt("errorCode", ServerCommunicationConstants.ERROR_CODE_UNKNOWN) == mExistsErrorCode) {
                            Log.log(Log.DEBUG, TAG + "Sent to " + mUrl + ": " + response);
                            onSent();
                        } else {
                            Log.log(Log.ERROR, TAG + "Not accepted by " + mUrl + ": " + response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.log(Log.ERROR, TAG + "No answer from " + mUrl + ": " + error);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put(ServerCommunicationConstants.HEADER_PARAM_KEY, token);
                return headers;
            }
        };
        request.setShouldCache(false);
        getRequestQueue().add(request);
    }

    /**
     * Built as Volley.newRequestQueue(context) builds it, without naming that class: it also names
     * Apache HttpClient (for API < 9), which the JVM host cannot load.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = new RequestQueue(new DiskBasedCache(new File(DromosApplication.getAppContext().getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            sRequestQueue.start();
        }
        return sRequestQueue;
    }
}
