/*
 * Stand-in for the Tapjoy SDK, which no registry serves. Ad services are not rebuilt: connecting
 * with a non-empty SDK key always succeeds, and every callback is posted to the main Looper.
 */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Hashtable;

public class Tapjoy {
    private static boolean sConnected = false;
    private static TJEarnedCurrencyListener sEarnedCurrencyListener;

    public static void connect(Context context, final String sdkKey, Hashtable<String, ?> flags, final TJConnectListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(sdkKey)) {
                    listener.onConnectFailure();
                } else {
                    sConnected = true;
                    listener.onConnectSuccess();
                }
            }
        });
    }

    public static boolean isConnected() {
        return sConnected;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        sEarnedCurrencyListener = listener;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
