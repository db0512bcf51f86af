/*
 * Stand-in for the MoPub SDK, which no registry serves. Ad services are not rebuilt: a load of a
 * named ad unit after initializeSdk always fills, and every event is posted to the main Looper.
 * A loaded unit stays available until it is shown.
 */
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static final Set<String> sLoaded = new HashSet<>();
    private static MoPubRewardedVideoListener sListener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        sListener = listener;
    }

    public static void loadRewardedVideo(final String adUnitId, MoPubRewardedVideoManager.RequestParameters parameters) {
        final boolean fills = MoPub.isSdkInitialized() && !TextUtils.isEmpty(adUnitId);
        post(new Runnable() {
            @Override
            public void run() {
                if (fills) {
                    sLoaded.add(adUnitId);
                    if (sListener != null) sListener.onRewardedVideoLoadSuccess(adUnitId);
                } else if (sListener != null) {
                    sListener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return sLoaded.contains(adUnitId);
    }

    public static void showRewardedVideo(final String adUnitId) {
        final boolean shown = sLoaded.remove(adUnitId);
        post(new Runnable() {
            @Override
            public void run() {
                if (sListener == null) return;
                if (!shown) {
                    sListener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
                    return;
                }
                sListener.onRewardedVideoStarted(adUnitId);
                sListener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
                sListener.onRewardedVideoClosed(adUnitId);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
