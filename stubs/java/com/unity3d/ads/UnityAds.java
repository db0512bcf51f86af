/*
 * Stand-in for the Unity Ads SDK, which no registry serves. Ad services are not rebuilt. The real
 * SDK loads every placement of the game by itself; this one knows only the ids it is given: the
 * first id given to initialize is the game id, any other id given later is a placement, which
 * always fills. Every listener given to initialize hears every event, posted to the main Looper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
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
    private static final List<String> sPlacements = new ArrayList<>();
    // Ready placements, in the order they became ready.
    private static final List<String> sReady = new ArrayList<>();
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
        } else if (!id.equals(sGameId)) {
            if (!sPlacements.contains(id)) sPlacements.add(id);
            post(new Runnable() {
                @Override
                public void run() {
                    if (!sReady.contains(id)) sReady.add(id);
                    for (IUnityAdsListener l : listeners()) l.onUnityAdsReady(id);
                }
            });
        }
    }

    public static boolean isInitialized() {
        return sGameId != null;
    }

    public static boolean isReady() {
        return !sPlacements.isEmpty() && sReady.containsAll(sPlacements);
    }

    public static boolean isReady(String placementId) {
        return sReady.contains(placementId);
    }

    public static void show(Activity activity) {
        show(activity, sReady.isEmpty() ? null : sReady.get(0));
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
                for (IUnityAdsListener l : listeners()) l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }

    private static List<IUnityAdsListener> listeners() {
        return new ArrayList<>(sListeners);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
