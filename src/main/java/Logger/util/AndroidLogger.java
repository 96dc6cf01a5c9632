/*
 * Forwards each non-null message to the platform log under a fixed tag and picks the log method
 * from the level.
 */
package Logger.util;

import Logger.ILogger;

import android.util.Log;

/**
 * This is an Android logger. It redirects the log requests to android.util.LOG.
 */
public class AndroidLogger implements ILogger {

    private String _tag;

    public AndroidLogger(String tag) {
        _tag = new String(tag);
    }

    @Override
    public void log(int level, String message) {
        if( null == message ) {
            return;
        }

        // The tests chain: 1–2 log as v; 3 and anything up to 0 as d; 4 as i; 5 as w; 6 as e; 7
        // and above as e with a FATAL: prefix. Example: level 0 fails the first test and logs as
        // d.
        if(level > 0 && level < Logger.Log.DEBUG) {
            Log.v(_tag, message);
        }
        else if(level < Logger.Log.INFO) {
            Log.d(_tag, message);
        }    
        else if(level < Logger.Log.WARN) {
            Log.i(_tag, message);
        }    
        else if(level < Logger.Log.ERROR) {
            Log.w(_tag, message);
        }    
        else if(level < Logger.Log.FATAL) {
            Log.e(_tag, message);
        }    
        else {
            Log.e(_tag, "FATAL:" + message);
        }
    }
}
