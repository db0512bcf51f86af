/*
 * Drives one Vungle interstitial placement through the base class's ad-status machine. init starts
 * the SDK with the configured key, and a successful start calls startLoad, which asks Vungle to
 * cache the configured placement. The load callback marks the ad ready, startPlay shows it on the
 * UI thread, and the play callback reports playing, complete and closed before loading the next
 * ad. Results reach callers only through setAdStatus, and mActivity and mLastPlacement are
 * assigned in init, so init must run before startLoad or startPlay.
 */
package com.elrania.adlibrary.ad.adinstance.vungle;

import android.app.Activity;
import android.util.Log;

import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import me.elrania.baseadlibrary.ad.abstracts.AbstractAdInstanceService;
import me.elrania.baseadlibrary.ad.abstracts.AbstractInterstitialAdInstanceService;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;

public class VungleInterstitialServiceImpl extends AbstractInterstitialAdInstanceService {

    private static final String TAG = "VungleInterImpl";
    private static final String AD_NAME = "Vungle";

    /**
     * Each call returns the same instance. The holder class is loaded on the first call, so the
     * instance is created lazily and only once, and JVM class initialization guards that creation
     * across threads.
     */
    public static VungleInterstitialServiceImpl newInstance() {
        return VungleInterstitialServiceImplHolder.INSTANCE;
    }

    @Override
    protected void init() {
        mActivity = getAdInstanceConfiguration().activity;
        // The SDK receives the application object, while mActivity is kept separately because the
        // play callbacks post their status updates through its runOnUiThread.
        Vungle.init(getAdInstanceConfiguration().key, getAdInstanceConfiguration().activity.getApplication(), new InitCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "init onSuccess");
                startLoad();
            }

            @Override
            public void onError(VungleException e) {
                Log.i(TAG, "init onError: " + e.getMessage());
                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT);
                try {
                    setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT);
                    Log.i(TAG, "init onError: " + e.getMessage());
                    // retry init for exception code 9
                    if (e.getExceptionCode() == 9) {
                        // The retry goes through init again, which re-reads the configuration,
                        // registers a fresh InitCallback and reaches startLoad through onSuccess
                        // if it works.
                        init();
                    }
                } catch (ClassCastException e2) {
                    Log.d(TAG, e2.getMessage());
                }
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                Log.i(TAG, "init onAutoCacheAdAvailable: ");
            }
        });
        // This is stored as soon as Vungle.init is requested, not on success, so startLoad will
        // not re-run init for this placement even when this init fails.
        mLastPlacement = getAdInstanceConfiguration().adPlacementId;
        Log.i(getAdName(), " PlacementId = " + getAdInstanceConfiguration().adPlacementId);
    }


    @Override
    protected void startLoad() {
        // A repeat request while a load is in flight only marks the status IS_LOADING and issues
        // no second loadAd. A ready ad is left as it is, so repeated calls never discard a cached
        // ad.
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            Log.i(TAG, " rewarded is loading");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
            return;
        }

        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i(TAG, " rewarded is Loaded");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
            return;
        }
        Log.i(TAG, " rewarded start load");
        // Example: init ran with placement A and the configuration now names B. The ids differ, so
        // init re-runs and stores B, and this method then carries on and loads B if the SDK is
        // already initialized.
        if (!mLastPlacement.equals(getAdInstanceConfiguration().adPlacementId)) {
            Log.i(getAdName(), "update PlacementId = " + getAdInstanceConfiguration().adPlacementId);
            init();
        }

        // If the SDK has not finished starting, the status becomes NOT_INIT and nothing is queued.
        // Init's onSuccess calls startLoad again once startup completes.
        if (Vungle.isInitialized()) {
            Vungle.loadAd(getAdInstanceConfiguration().adPlacementId, vungleLoadAdCallback);
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
        } else {
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT);
        }
    }

    @Override
    protected void startPlay() {
        Log.i(TAG, "startPlay");
        // The ready status is checked on the calling thread, and canPlayAd checks again on the UI
        // thread. A status that says ready while the SDK cannot play still ends as
        // PLAY_IS_NOT_READY.
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i(TAG, "startPlay has loaded,start play");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Vungle.canPlayAd(getAdInstanceConfiguration().adPlacementId)) {
                        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
                        Vungle.playAd(getAdInstanceConfiguration().adPlacementId, null, vunglePlayAdCallback);
                    } else {
                        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
                    }
                }
            });
        } else {
            Log.i(TAG, "startPlay has not loaded, not play");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        }
    }

    @Override
    protected void destroyInstance() {
        Log.i(TAG, "destroyInstance");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private Activity mActivity;

    private String mLastPlacement;

    //加载广告回调
    private final LoadAdCallback vungleLoadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            Log.i(TAG, "onAdLoad: " + placementId);
            // Along with the ready status, this passes the base class's load-ready callback
            // constant. The failure path below passes no such constant.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AbstractAdInstanceService.AD_CALL_BACK_LOAD_READY);
        }

        @Override
        public void onError(String placementId, VungleException throwable) {
            Log.i(TAG, "onError: " + placementId + "throwable = " + throwable.getMessage());
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
        }
    };

    //播放回调
    private final PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {

        @Override
        public void onAdStart(String placementId) {
            Log.i(TAG, "onAdStart: " + placementId);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // COMPLETE comes at the end, and only for an ad watched to its end.
                    setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
                }
            });
        }

        @Override
        public void onAdEnd(String placementId) {

        }

        @Override
        public void onAdEnd(String placementId, boolean completed, boolean isClicked) {
            Log.i(TAG, "onAdEnd: " + placementId);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A watched ad reports COMPLETE and then CLOSED, while a skipped ad reports
                    // only CLOSED, so every end produces CLOSED as the last play status.
                    if (completed) {
                        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_COMPLETE);
                    }
                    setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
                }
            });
            // This runs at once on the callback's thread rather than inside the posted runnable,
            // so it is not ordered after the status updates above. It starts caching the next ad
            // for a later startPlay.
            startLoad();
        }

        @Override
        public void onError(String placementId, VungleException exception) {
            Log.i(TAG, "onError: " + placementId);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setAdStatus(EnumAdStatus.AD_STATUS_PLAY_PLAY_ERROR);
                }
            });
        }

        @Override
        public void onAdClick(String placementId) {

        }

        @Override
        public void onAdLeftApplication(String placementId) {

        }

        @Override
        public void onAdRewarded(String placementId) {

        }
    };

    @Override
    protected String getAdName() {
        return AD_NAME;
    }

    private static class VungleInterstitialServiceImplHolder {
        private static VungleInterstitialServiceImpl INSTANCE = new VungleInterstitialServiceImpl();
    }
}
