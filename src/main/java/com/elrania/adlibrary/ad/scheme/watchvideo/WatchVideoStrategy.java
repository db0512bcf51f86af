/*
 * Supplies the rewarded video parts of the shared strategy flow and wraps its load, check and play
 * calls under video names. The position given to init is the one preCache loads. One eagerly built
 * object is shared through getInstance.
 */
package com.elrania.adlibrary.ad.scheme.watchvideo;

import android.app.Activity;

import com.elrania.adlibrary.ad.adinstance.mopub.MopubVideoServiceImpl;
import com.elrania.adlibrary.ad.adinstance.unityAds.UnityAdsVideoServiceImpl;
import com.elrania.adlibrary.ad.adinstance.vungle.VungleVideoServiceImpl;
import com.elrania.adlibrary.utils.VideoInterstitialConfigManager;

import java.util.List;

import me.elrania.baseadlibrary.ad.abstracts.AbstractAdInstanceService;
import me.elrania.baseadlibrary.ad.data.EnumAdType;

/**
 * Preloads and plays rewarded videos of the position given to init.
 */
public class WatchVideoStrategy extends AbstractAdStrategy {
    private static final WatchVideoStrategy INSTANCE = new WatchVideoStrategy();

    public static WatchVideoStrategy getInstance() {
        return INSTANCE;
    }

    private WatchVideoStrategy() {
    }

    public void registerWatchVideoStategyManagerListener(VideoInterstitialStategyListener listener) {
        setWatchVideoStategyManagerListener(listener);
    }

    /**
     * Needs init first: it loads mPosition, and prepare reads mActivity to configure an instance
     * the first time.
     */
    public void preCache() {
        load(mPosition);
    }

    public boolean isCachedVideo() {
        return isAdLoaded();
    }

    /**
     * No listener is passed, so a missing cached video is only logged.
     */
    public void playCachedVideo(int adPosition) {
        playCacheAd(null, adPosition);
    }

    /**
     * The new activity is used for configurations made from now on; instances configured earlier
     * keep the activity they were made with.
     */
    public void loadAndPlay(Activity activity, int adPosition) {
        mActivity = activity;
        loadAndPlay(adPosition);
    }

    @Override
    protected EnumAdType getAdType() {
        return EnumAdType.AD_TYPE_VIDEO;
    }

    @Override
    protected List<Integer> getAdList(int adPosition) {
        return VideoInterstitialConfig.getInstance().getVideoAdListWithPosition(adPosition);
    }

    @Override
    protected String getPlacementId(int adProviderType, int adPosition) {
        return VideoInterstitialConfig.getInstance().getVideoPlacementId(adProviderType, adPosition);
    }

    @Override
    protected AbstractAdInstanceService getAdInstance(int adProviderType) {
        // Only the three video types have instances; any other type gives null and is skipped.
        switch (adProviderType) {
            case VideoInterstitialConfigManager.MOPUB_VIDEO:
                return MopubVideoServiceImpl.getInstance();
            case VideoInterstitialConfigManager.UNITYADS_VIDEO:
                return UnityAdsVideoServiceImpl.newInstance();
            case VideoInterstitialConfigManager.VUNGLE_VIDEO:
                return VungleVideoServiceImpl.newInstance();
        }
        return null;
    }
}
