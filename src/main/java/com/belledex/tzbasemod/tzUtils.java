package com.belledex.tzbasemod;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class tzUtils {
    private static Handler _handler = null;

    /**
     * The Handler is made once, on the Looper of the thread that first asks for it, so events
     * posted through it come back on that thread.
     */
    public static synchronized Handler getHandler() {
        if (_handler == null) {
            _handler = new Handler(Looper.myLooper());
        }
        return _handler;
    }

    /**
     * The country of the device's locale, e.g. "US".
     */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
