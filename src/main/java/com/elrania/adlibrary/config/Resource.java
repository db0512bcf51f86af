/*
 * Holds fallback keys and placement ids; VideoInterstitialConfigManager installs the Vungle and
 * Tapjoy keys and all placement ids as VideoInterstitialConfig defaults.
 */
package com.elrania.adlibrary.config;

/**
 * Default SDK keys and placement ids, used where the server configuration gives none.
 */
public class Resource {
    public static final String UNITYADS_KEY = "unity-game-id";
    public static final String VUNGLE_APP_ID = "vungle-app-id";
    public static final String TAPJOY_SDK_KEY = "tapjoy-sdk-key";

    public static final String MOPUB_VIDEO_PLACEMENT_ID = "mopub-rewarded-video";
    public static final String UNITYADS_VIDEO_PLACEMENT_ID = "rewardedVideo";
    public static final String VUNGLE_VIDEO_PLACEMENT_ID = "VIDEO-DEFAULT";
    public static final String UNITYADS_INTERSTITIAL_PLACEMENT_ID = "video";
    public static final String VUNGLE_INTERSTITIAL_PLACEMENT_ID = "INTERSTITIAL-DEFAULT";
}
