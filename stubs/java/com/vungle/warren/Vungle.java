/*
 * Stand-in for the Vungle SDK, which no registry serves. Ad services are not rebuilt: init with a
 * non-empty app id always succeeds, a load of a named placement after init always fills, and
 * every callback is posted to the main Looper. A loaded ad is used up by playing it; it starts in
 * one main-Looper task and ends in the next.
 */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static boolean sInitialized = false;
    private static final Set<String> sLoaded = new HashSet<>();

    public static void init(final String appId, Context context, final InitCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    callback.onError(new VungleException(VungleException.NO_APP_ID));
                } else {
                    sInitialized = true;
                    callback.onSuccess();
                }
            }
        });
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        final boolean fills = sInitialized && !TextUtils.isEmpty(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (fills) {
                    sLoaded.add(placementId);
                    callback.onAdLoad(placementId);
                } else {
                    callback.onError(placementId, new VungleException(VungleException.NO_FILL));
                }
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return sLoaded.contains(placementId);
    }

    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        final boolean playable = sLoaded.remove(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (!playable) {
                    callback.onError(placementId, new VungleException(VungleException.NO_FILL));
                    return;
                }
                callback.onAdStart(placementId);
            }
        });
        // A played ad runs to its end, in a later task.
        if (playable) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onAdEnd(placementId, true, false);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
