/*
 * Stand-in for the Unity Ads SDK, which no registry serves. Ad services are not rebuilt. The first
 * id given to initialize is the game id for the process; a placement loaded after that always
 * fills, and a shown ad starts in one main-Looper task and ends in the next. Every listener given
 * to initialize hears every event, posted to the main Looper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class UnityAds {
    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED,
        SHOW_ERROR
    }

    private static final Set<IUnityAdsListener> sListeners = new LinkedHashSet<>();
    private static final Set<String> sReady = new HashSet<>();
    private static String sGameId;

    public static void initialize(Activity activity, final String id, IUnityAdsListener listener, boolean testMode) {
        sListeners.add(listener);
        if (TextUtils.isEmpty(id)) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (IUnityAdsListener l : listeners()) l.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "empty id");
                }
            });
        } else if (sGameId == null) {
            sGameId = id;
        }
    }

    public static void load(final String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (IUnityAdsListener l : listeners()) l.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "cannot load " + placementId);
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                sReady.add(placementId);
                for (IUnityAdsListener l : listeners()) l.onUnityAdsReady(placementId);
            }
        });
    }

    public static boolean isInitialized() {
        return sGameId != null;
    }

    public static boolean isReady(String placementId) {
        return sReady.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        final boolean ready = sReady.remove(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    for (IUnityAdsListener l : listeners()) l.onUnityAdsError(UnityAdsError.SHOW_ERROR, "not ready: " + placementId);
                    return;
                }
                for (IUnityAdsListener l : listeners()) l.onUnityAdsStart(placementId);
            }
        });
        // A shown ad runs to its end, in a later task.
        if (ready) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (IUnityAdsListener l : listeners()) l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            });
        }
    }

    private static List<IUnityAdsListener> listeners() {
        return new ArrayList<>(sListeners);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
