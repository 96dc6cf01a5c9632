/*
 * Gives other code a Handler bound to a dedicated background thread that runs its own Looper.
 * start() launches that thread; get() blocks callers until the thread has built the Handler.
 * start() must run first, since only run() sets the Handler and wakes the waiting callers.
 */
package com.torvitix.dromos.utils.core;

import android.os.Handler;
import android.os.Looper;

public class BackgroundUIHandler implements Runnable
{
    private static Handler              _handler = null;

    private static final Object         _mutex   = new Object();

    public static final Handler get()
    {
        if (_handler == null)
        {
            synchronized (_mutex)
            {
                if (_handler == null)
                {
                    try
                    {
                        // If this wait is interrupted, get() returns the current value, which can
                        // still be null.
                        _mutex.wait();
                    }
                    catch (InterruptedException ex)
                    {
                    }
                }
            }
        }
        return _handler;
    }

    public static void start()
    {
        new Thread(new BackgroundUIHandler(), "BackgroundUIHandlerThread").start();
    }

    @Override
    public void run()
    {
        // The Handler is created after prepare() so that it binds to this thread's Looper and not
        // to the caller's.
        Looper.prepare();
        synchronized (_mutex)
        {
            _handler = new Handler();
            _mutex.notify();
        }
        Looper.loop();
    }
}
