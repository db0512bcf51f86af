/*
 * Starts AdConfigManager with the country, app type and debug flag, then installs default app ids
 * and placement ids in VideoInterstitialConfig, each keyed by provider type code. The same codes
 * are the switch cases the strategies use to pick an instance and the entries of the provider
 * lists they walk.
 */
package com.elrania.adlibrary.utils;

import android.content.Context;
import android.util.SparseArray;

import com.elrania.adlibrary.ad.adinstance.tapjoy.TapjoyInterstitialServiceImpl;
import com.elrania.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;
import com.elrania.adlibrary.adConfig.AdConfigManager;
import com.elrania.adlibrary.config.Resource;

/**
 * Starts the ad configuration and gives VideoInterstitialConfig its defaults, keyed by ad
 * provider type.
 */
public class VideoInterstitialConfigManager {
    /**
     * A network's video and interstitial codes differ, as 110 and 111 do for Unity Ads, so one
     * code names both network and ad type.
     */
    public static final int MOPUB_VIDEO = 118;
    public static final int UNITYADS_VIDEO = 110;
    public static final int VUNGLE_VIDEO = 327;
    public static final int TAPJOY_INTERSTITIAL = 28;
    public static final int UNITYADS_INTERSTITIAL = 111;
    public static final int VUNGLE_INTERSTITIAL = 326;

    public static void initVideoInterstitialConfig(String countryCode, String appType, Context context, boolean isDebug) {
        AdConfigManager.Companion.getInstance().initAdConfig(context, countryCode, appType, isDebug);

        // Only Vungle and Tapjoy get a default app id here; Unity Ads takes its key from
        // AdConfigManager's game id in AbstractAdStrategy.prepare, and MoPub gets none.
        SparseArray<String> appIds = new SparseArray<>();
        appIds.put(VUNGLE_VIDEO, Resource.VUNGLE_APP_ID);
        appIds.put(VUNGLE_INTERSTITIAL, Resource.VUNGLE_APP_ID);
        appIds.put(TAPJOY_INTERSTITIAL, Resource.TAPJOY_SDK_KEY);
        VideoInterstitialConfig.getInstance().setDefaultAppIdMap(appIds);

        SparseArray<String> placementIds = new SparseArray<>();
        placementIds.put(MOPUB_VIDEO, Resource.MOPUB_VIDEO_PLACEMENT_ID);
        placementIds.put(UNITYADS_VIDEO, Resource.UNITYADS_VIDEO_PLACEMENT_ID);
        placementIds.put(VUNGLE_VIDEO, Resource.VUNGLE_VIDEO_PLACEMENT_ID);
        // Tapjoy's default placement is a name kept by its instance class rather than in Resource.
        placementIds.put(TAPJOY_INTERSTITIAL, TapjoyInterstitialServiceImpl.PLACEMENT_NAME_VIDEO);
        placementIds.put(UNITYADS_INTERSTITIAL, Resource.UNITYADS_INTERSTITIAL_PLACEMENT_ID);
        placementIds.put(VUNGLE_INTERSTITIAL, Resource.VUNGLE_INTERSTITIAL_PLACEMENT_ID);
        VideoInterstitialConfig.getInstance().setDefaultPlacementId(placementIds);
    }
}
