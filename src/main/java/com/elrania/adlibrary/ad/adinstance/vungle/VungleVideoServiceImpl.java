/*
 * Runs one Vungle video placement through the base video service's status machine. init starts the
 * SDK, and a successful start calls startLoad to cache the configured placement. The load callback
 * marks the ad ready, startPlay shows it on the UI thread, and the play callback reports playing,
 * complete or closed and then loads again. Callers learn every outcome only from setAdStatus, and
 * mActivity and mLastPlacement are set in init and read everywhere else, so init has to run first.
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
import me.elrania.baseadlibrary.ad.abstracts.AbstractVideoAdInstanceService;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;

public class VungleVideoServiceImpl extends AbstractVideoAdInstanceService {
    private static final String TAG = "VungleVideoServiceImpl";
    private static final String AD_NAME = "Vungle ss";

    /**
     * Every call hands back one shared instance, which the holder class creates the first time it
     * is loaded. That makes creation lazy and guarded by JVM class initialization.
     */
    public static VungleVideoServiceImpl newInstance() {
        return VungleVideoServiceImplHolder.INSTANCE;
    }

    @Override
    protected void init() {

        mActivity = getAdInstanceConfiguration().activity;
        Vungle.init(getAdInstanceConfiguration().key, getAdInstanceConfiguration().activity.getApplication(), new InitCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "init onSuccess");
                startLoad();
            }

            @Override
            public void onError(VungleException e) {
                // A failed start only records NOT_INIT, and nothing in this init callback tries
                // again.
                Log.i(TAG, "init onError: " + e.getMessage());
                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT);
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                Log.i(TAG, "init onAutoCacheAdAvailable: ");
            }
        });
        // This is recorded when init is requested, whatever the outcome, and startLoad compares
        // against it to detect a changed placement.
        mLastPlacement = getAdInstanceConfiguration().adPlacementId;
        Log.i(getAdName(), " PlacementId = " + getAdInstanceConfiguration().adPlacementId );
    }


    @Override
    protected void startLoad() {

        // While a load is pending, a further call just reports IS_LOADING without a second loadAd.
        // An ad already cached stays ready instead of being reloaded.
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
        // Example: mLastPlacement holds P1 and the configuration now says P2. init runs again and
        // stores P2, and the code below then loads P2 if the SDK is already up.
        if (!mLastPlacement.equals(getAdInstanceConfiguration().adPlacementId)) {
            Log.i(getAdName(), "update PlacementId = " + getAdInstanceConfiguration().adPlacementId );
            init();
        }

        if (Vungle.isInitialized()) {
            // The status is written before loadAd, so the READY or FAIL set later by the load
            // callback always lands after LOAD_START.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
            Vungle.loadAd(getAdInstanceConfiguration().adPlacementId, vungleLoadAdCallback);
        } else {
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT);
        }
    }

    @Override
    protected void startPlay() {
        Log.i(TAG, "startPlay");
        // Status READY alone is not enough to play. canPlayAd is checked again on the UI thread,
        // and a refusal there also ends as PLAY_IS_NOT_READY.
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i(TAG, "startPlay has loaded,start play");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Vungle.canPlayAd(getAdInstanceConfiguration().adPlacementId)) {
                        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
                        Vungle.playAd(getAdInstanceConfiguration().adPlacementId, null, vunglePlayAdCallback);
                    }else {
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
            // The extra argument forwards the base class's load-ready callback constant with the
            // status. The failure handler below sends only the status.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AbstractAdInstanceService.AD_CALL_BACK_LOAD_READY);
        }

        @Override
        public void onError(String placementId, VungleException throwable) {
            Log.i(TAG, "onError: " + placementId);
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
                    // COMPLETE is set only for a fully watched ad, and CLOSED follows in every
                    // case, so CLOSED is always the final play status.
                    if (completed) {
                        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_COMPLETE);
                    }
                    setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
                }
            });
            // Reloading starts right away on this callback's thread, outside the posted runnable,
            // so it is not ordered after the COMPLETE or CLOSED updates.
            startLoad();
        }

        @Override
        public void onError(String placementId, VungleException exception) {
            Log.i(TAG, "onError: " + placementId + "throwable = " + exception.getMessage());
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

    private static class VungleVideoServiceImplHolder {
        private static VungleVideoServiceImpl INSTANCE = new VungleVideoServiceImpl();
    }
}
