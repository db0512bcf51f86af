/*
 * Turns the provider list of an ad position into ad instances, loads them together and turns their
 * status reports into listener events. load prepares one instance per listed provider type, fills
 * its configuration, subscribes this strategy to it and starts all loads. onAdStatusChanged then
 * maps each status to an event, tracks which instances of the last load failed and, after
 * loadAndPlay, plays the first one that becomes ready. playCacheAd plays from what is already
 * loaded and holds the caller's listener until the play closes or fails. Subclasses supply the ad
 * type, provider list, placement ids and instances.
 */
package com.elrania.adlibrary.ad.scheme.watchvideo;

import android.app.Activity;
import android.util.Log;

import com.elrania.adlibrary.adConfig.AdConfigManager;
import com.elrania.adlibrary.utils.VideoInterstitialConfigManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.elrania.baseadlibrary.ad.abstracts.AbstractAdInstanceService;
import me.elrania.baseadlibrary.ad.abstracts.AbstractAdPlayCallbackListener;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;
import me.elrania.baseadlibrary.ad.data.EnumAdType;
import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;
import me.elrania.baseadlibrary.exception.data.ErrorMsg;

/**
 * The flow the video and interstitial strategies share: the provider list of a position becomes
 * ad instances, each configured from VideoInterstitialConfig and AdConfigManager, and every status
 * an instance reports becomes a VideoInterstitialStategyListener event.
 */
public abstract class AbstractAdStrategy implements AbstractAdInstanceService.AdStatusListener {
    private static final String TAG = "AdConfigLog Strategy";

    /**
     * Set by init; prepare reads mActivity to build a first configuration and to get the
     * application context.
     */
    protected Activity mActivity;
    protected int mPosition;
    /**
     * Starts as an adapter, so events reported before a listener is set still have a receiver.
     */
    private VideoInterstitialStategyListener mListener = new VideoInterstitialStategyListenerAdapter();
    // The instances of the last load, in list order, and those of them whose load failed.
    private final List<AbstractAdInstanceService> mLoadList = new ArrayList<>();
    /**
     * A set, so one instance that reports failure twice counts once toward onAdAllFailed.
     */
    private final Set<AbstractAdInstanceService> mFailed = new HashSet<>();
    /**
     * Set by loadAndPlay and cleared by the first ready instance of the load list, so each setting
     * plays at most one ad.
     */
    private boolean mPlayWhenReady = false;
    /**
     * The caller of playCacheAd; cleared on close, on a play error and when nothing was cached, so
     * each caller hears at most one play error.
     */
    private AbstractAdPlayCallbackListener mPlayCallback;

    protected abstract EnumAdType getAdType();

    protected abstract List<Integer> getAdList(int adPosition);

    protected abstract String getPlacementId(int adProviderType, int adPosition);

    /**
     * The instance serving a provider type, or null for a type this strategy has none for.
     */
    protected abstract AbstractAdInstanceService getAdInstance(int adProviderType);

    public void init(Activity activity, int adPosition) {
        mActivity = activity;
        mPosition = adPosition;
    }

    public void setWatchVideoStategyManagerListener(VideoInterstitialStategyListener listener) {
        mListener = listener;
    }

    /**
     * Each call starts over: earlier instances and failures are dropped, so isAdLoaded and
     * onAdAllFailed judge only this load. Types with no instance are skipped; for a list [118, 5]
     * the video strategy loads one instance, and for an empty list onAdAllFailed fires without
     * onAdAllStartLoading.
     */
    public void load(int adPosition) {
        mLoadList.clear();
        mFailed.clear();
        for (int adProviderType : getAdList(adPosition)) {
            AbstractAdInstanceService instance = prepare(adProviderType, adPosition);
            if (instance != null) {
                mLoadList.add(instance);
            }
        }
        Log.i(TAG, getAdType() + " load position " + adPosition + " instances " + mLoadList.size());
        if (mLoadList.isEmpty()) {
            mListener.onAdAllFailed();
            return;
        }
        mListener.onAdAllStartLoading();
        // Iterates a copy, so a listener that calls load again from a status reported during
        // loadAd cannot change the list under the loop.
        for (AbstractAdInstanceService instance : new ArrayList<>(mLoadList)) {
            instance.loadAd();
        }
    }

    /**
     * Looks only at the instances of the last load, so it is false before any load and after a
     * load that found no instances.
     */
    public boolean isAdLoaded() {
        for (AbstractAdInstanceService instance : mLoadList) {
            if (instance.getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plays the first instance of the position's list that is loaded. listener, when given, also
     * hears a play error.
     */
    public void playCacheAd(AbstractAdPlayCallbackListener listener, int adPosition) {
        mPlayCallback = listener;
        // Walks the position's list in order rather than the last load list, so any instance
        // already configured and ready for a listed type can play; an instance never prepared has
        // no configuration and is passed over.
        for (int adProviderType : getAdList(adPosition)) {
            AbstractAdInstanceService instance = getAdInstance(adProviderType);
            if (instance != null && instance.getAdInstanceConfiguration() != null
                    && instance.getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
                instance.playAd();
                return;
            }
        }
        Log.i(TAG, getAdType() + " no cached ad at position " + adPosition);
        // With no listener the miss is only logged. The callback is cleared before it is called,
        // so a playCacheAd made from inside it keeps its own listener.
        if (listener != null) {
            mPlayCallback = null;
            listener.onAdPlayError(new ErrorMsg(null, "no cached ad"));
        }
    }

    /**
     * Loads the position's list and plays the first instance that becomes ready.
     */
    public void loadAndPlay(int adPosition) {
        // Set before load, so a ready report that arrives while load is still running also
        // triggers the play.
        mPlayWhenReady = true;
        load(adPosition);
    }

    /**
     * Fills the instance's configuration before each load; the first time, the configuration is
     * handed over and the instance starts watching.
     */
    private AbstractAdInstanceService prepare(int adProviderType, int adPosition) {
        AbstractAdInstanceService instance = getAdInstance(adProviderType);
        if (instance == null) {
            Log.i(TAG, "no ad instance for type " + adProviderType);
            return null;
        }
        // An instance without a configuration has never been prepared. It gets a new one holding
        // the activity and ad type, which are set only here, so a later mActivity doesn't reach an
        // existing configuration.
        AdInstanceConfiguration config = instance.getAdInstanceConfiguration();
        boolean first = config == null;
        if (first) {
            config = new AdInstanceConfiguration();
            config.activity = mActivity;
            config.adType = getAdType();
        }
        // Placement, key, user and debug flag are refreshed on every load, so changed settings
        // reach instances that already exist.
        config.adPlacementId = getPlacementId(adProviderType, adPosition);
        // Unity Ads types take the game id from AdConfigManager; every other type takes the app id
        // VideoInterstitialConfig keeps for it.
        config.key = adProviderType == VideoInterstitialConfigManager.UNITYADS_VIDEO
                || adProviderType == VideoInterstitialConfigManager.UNITYADS_INTERSTITIAL
                ? AdConfigManager.Companion.getInstance().getUnityAdsGameID()
                : VideoInterstitialConfig.getInstance().getAppId(adProviderType);
        config.userId = VideoInterstitialConfig.getInstance().getUserId();
        config.isDebug = AdConfigManager.Companion.getInstance().isDebug();
        // Set on every prepare, so the strategy that prepared an instance last is the one that
        // hears it.
        instance.setAdStatusListener(this);
        if (first) {
            // Called last, after every field is filled, because the instance runs its init from
            // here the first time only.
            instance.initializeConFig(mActivity.getApplicationContext(), config);
        }
        return instance;
    }

    @Override
    public void onAdStatusChanged(AbstractAdInstanceService instance, EnumAdStatus status, String message) {
        AdInstanceConfiguration config = instance.getAdInstanceConfiguration();
        switch (status) {
            case AD_STATUS_LOAD_START:
                // A new load start takes the instance out of the failed set, so a failure after a
                // retry counts again.
                mFailed.remove(instance);
                mListener.onAdStartLoading(config);
                break;
            case AD_STATUS_LOAD_LOAD_READY:
                mListener.onAdCached(config);
                // Only an instance of the current load may start the pending play; any other
                // instance's ready report is just passed on as cached.
                if (mPlayWhenReady && mLoadList.contains(instance)) {
                    mPlayWhenReady = false;
                    instance.playAd();
                }
                break;
            case AD_STATUS_LOAD_FAIL:
            case AD_STATUS_LOAD_NOT_INIT:
                mListener.onAdLoadError(new ErrorMsg(config, message));
                // Each check must pass in turn: the instance belongs to this load, it had not
                // failed yet, and now all have failed. With three instances failing as A, A, B, C
                // the set grows 1, 1, 2, 3 and onAdAllFailed fires once, at C. A not-initialised
                // load counts as a failure.
                if (mLoadList.contains(instance) && mFailed.add(instance) && mFailed.size() == mLoadList.size()) {
                    mListener.onAdAllFailed();
                }
                break;
            case AD_STATUS_PLAY_IS_PLAYING:
                mListener.onAdShowing(config);
                break;
            case AD_STATUS_PLAY_COMPLETE:
                mListener.onAdComplete(config);
                break;
            case AD_STATUS_PLAY_CLOSED:
                // A closed play ends the caller's interest, so a later play error isn't sent to
                // it.
                mPlayCallback = null;
                mListener.onAdClosed(config);
                break;
            case AD_STATUS_CLICK_AD:
                mListener.onAdClick(config);
                break;
            case AD_STATUS_PLAY_PLAY_ERROR:
            case AD_STATUS_PLAY_IS_NOT_READY:
            case AD_STATUS_PLAY_NOT_INIT:
                mListener.onAdPlayError(config);
                if (mPlayCallback != null) {
                    // Taken and cleared before the call, so a playCacheAd made from within the
                    // callback keeps its new listener.
                    AbstractAdPlayCallbackListener callback = mPlayCallback;
                    mPlayCallback = null;
                    callback.onAdPlayError(new ErrorMsg(config, message));
                }
                break;
            // LOAD_IS_LOADING and PLAY_START raise no event.
            default:
                break;
        }
    }
}
