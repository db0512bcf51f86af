/*
 * Supplies the interstitial parts of the shared strategy flow: the ad type, the interstitial
 * provider list and placement ids from VideoInterstitialConfig, and the instance for each
 * interstitial provider type. One eagerly built object is shared through getInstance.
 */
package com.elrania.adlibrary.ad.scheme.watchvideo;

import com.elrania.adlibrary.ad.adinstance.tapjoy.TapjoyInterstitialServiceImpl;
import com.elrania.adlibrary.ad.adinstance.unityAds.UnityAdsInterstitialServiceImpl;
import com.elrania.adlibrary.ad.adinstance.vungle.VungleInterstitialServiceImpl;
import com.elrania.adlibrary.utils.VideoInterstitialConfigManager;

import java.util.List;

import me.elrania.baseadlibrary.ad.abstracts.AbstractAdInstanceService;
import me.elrania.baseadlibrary.ad.data.EnumAdType;

/**
 * Loads and plays interstitials by position.
 */
public class InterstitialStrategyManager extends AbstractAdStrategy {
    private static final InterstitialStrategyManager INSTANCE = new InterstitialStrategyManager();

    public static InterstitialStrategyManager getInstance() {
        return INSTANCE;
    }

    private InterstitialStrategyManager() {
    }

    @Override
    protected EnumAdType getAdType() {
        return EnumAdType.AD_TYPE_INTERSTITIAL;
    }

    @Override
    protected List<Integer> getAdList(int adPosition) {
        return VideoInterstitialConfig.getInstance().getInterstitialAdListWithPosition(adPosition);
    }

    @Override
    protected String getPlacementId(int adProviderType, int adPosition) {
        return VideoInterstitialConfig.getInstance().getInterstitialPlacementId(adProviderType, adPosition);
    }

    @Override
    protected AbstractAdInstanceService getAdInstance(int adProviderType) {
        // Only the three interstitial types have instances; any other type, video types included,
        // gives null, which load skips and playCacheAd passes over.
        switch (adProviderType) {
            case VideoInterstitialConfigManager.TAPJOY_INTERSTITIAL:
                return TapjoyInterstitialServiceImpl.getInstance();
            case VideoInterstitialConfigManager.UNITYADS_INTERSTITIAL:
                return UnityAdsInterstitialServiceImpl.newInstance();
            case VideoInterstitialConfigManager.VUNGLE_INTERSTITIAL:
                return VungleInterstitialServiceImpl.newInstance();
        }
        return null;
    }
}
