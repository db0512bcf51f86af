/*
 * Runs Unity Ads rewarded video for one configured placement by driving the base library's ad
 * status through loading and playing. init starts the SDK with the configured key and an inner
 * listener, and records the placement it was started for. Both startLoad and startPlay require
 * that init succeeded. startLoad requests a load and sets LOAD_START, or LOAD_FAIL when the SDK is
 * not yet initialized. startPlay shows the ad from LOAD_READY on the UI thread. SDK callbacks on
 * the listener then set the same status from another path, marking readiness, playback,
 * completion, closing or errors for the matching placement.
 */
package com.elrania.adlibrary.ad.adinstance.unityAds;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import me.elrania.baseadlibrary.ad.abstracts.AbstractVideoAdInstanceService;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;

public class UnityAdsVideoServiceImpl extends AbstractVideoAdInstanceService {

    private static final String TAG = UnityAdsVideoServiceImpl.class.getSimpleName();
    private final static String AD_NAME = "AdConfigLog UnityAdsVideo";
    private Activity mActivity = null;
    private boolean isInited = false;
    private String mLastPlacement;
    /**
     * One listener instance is given to each initialize call, so all SDK events for this service
     * are handled by the inner class below.
     */
    private final UnityAdsListener myAdsListener = new UnityAdsListener();

    /**
     * Returns the lazily created singleton held by the nested holder class, so all callers share
     * one instance and its status.
     */
    public static UnityAdsVideoServiceImpl newInstance(){
        return UnityAdsVideoServiceImplHolder.INSTANCE;
    }

    private static class UnityAdsVideoServiceImplHolder{
        private static UnityAdsVideoServiceImpl INSTANCE = new UnityAdsVideoServiceImpl();
    }

    /**
     * On success, isInited becomes true and mLastPlacement holds the configured placement. Any
     * exception is caught and logged, and isInited is left false.
     */
    @Override
    protected void init() {
        Log.i(getAdName(), " init Key = " + getAdInstanceConfiguration().key);
        Log.i(getAdName(), " PlacementId = " + getAdInstanceConfiguration().adPlacementId);
        try {
            mActivity = getAdInstanceConfiguration().activity;
            // The final false keeps test mode off.
            UnityAds.initialize(mActivity, getAdInstanceConfiguration().key, myAdsListener, false);
            mLastPlacement = getAdInstanceConfiguration().adPlacementId;
            Log.i(getAdName(), " Key = " + getAdInstanceConfiguration().key);
            Log.i(getAdName(), " PlacementId = " + getAdInstanceConfiguration().adPlacementId);
            isInited = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(getAdName(), " e = " + e.getMessage());
            isInited = false;
        }
    }

    @Override
    protected void startLoad() {
        if (!isInited) {
            return;
        }

        // While a load is pending, a further call changes the status to IS_LOADING instead of
        // requesting a second load.
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            Log.i(TAG, " rewarded is loading");
            //is loading
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i(TAG, " rewarded is Loaded");
            // A ready ad is kept: the status is rewritten with the same value and nothing is
            // loaded.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            try {
                // Re-running init when the configured placement differs from the one recorded
                // keeps mLastPlacement matched to the placement loaded below.
                if(!mLastPlacement.equals(getAdInstanceConfiguration().adPlacementId)){
                    Log.i(getAdName(),"update PlacementId = "+getAdInstanceConfiguration().adPlacementId);
                    init();
                }
                Log.i(TAG, " rewarded start load");
                if (UnityAds.isInitialized()) {
                    // A load is requested only when the SDK has no ready ad for the placement.
                    // Either way the status becomes LOAD_START and waits for onUnityAdsReady.
                    if (!UnityAds.isReady(getAdInstanceConfiguration().adPlacementId)) {
                        Log.i(TAG,"adPlacementId   = "+getAdInstanceConfiguration().adPlacementId);
                        UnityAds.load(getAdInstanceConfiguration().adPlacementId);
                    }
                    setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
                } else {
                    // The SDK is not initialized yet, so LOAD_FAIL is reported; exceptions in this
                    // branch are only printed and leave the status unchanged.
                    setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void startPlay() {
        if (!isInited) {
            return;
        }
        Log.i(TAG,"startPlay");
        // Playing is allowed only from LOAD_READY; any other status, such as LOAD_START, gives
        // PLAY_IS_NOT_READY without touching the SDK.
        if(getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY){
            Log.i(TAG,"startPlay has loaded,start play getAdInstanceConfiguration().adPlacementId " + getAdInstanceConfiguration().adPlacementId);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Unlike the interstitial service, an exception thrown on the UI thread here
                    // is caught and printed, and the status is left as it was.
                    try {
                        if(UnityAds.isReady(getAdInstanceConfiguration().adPlacementId)){
                            // The status becomes PLAY_START before show is called, so that the
                            // SDK's start and finish callbacks replace it afterwards.
                            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
                            UnityAds.show(mActivity, getAdInstanceConfiguration().adPlacementId);
                        }else{
                            Log.i(TAG,"startPlay error ");
                            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else{
            Log.i(TAG,"startPlay has not loaded, not play");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        }
    }

    @Override
    protected void destroyInstance() {
        Log.i(TAG, "destroyInstance");
    }

    @Override
    protected String getAdName() {
        return AD_NAME;
    }

    private class UnityAdsListener implements IUnityAdsListener{

        @Override
        public void onUnityAdsReady(String placementId) {
            Log.i(TAG, "onUnityAdsReady placementId " + placementId);
            // The case-insensitive match means a callback for "Video" also counts for a configured
            // "video".
            if(placementId.equalsIgnoreCase(getAdInstanceConfiguration().adPlacementId)){
                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
            }

        }

        @Override
        public void onUnityAdsStart(String placementId) {
            // Another placement's ad is not this instance's.
            if (!placementId.equalsIgnoreCase(getAdInstanceConfiguration().adPlacementId)) {
                return;
            }
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            Log.i(TAG, "onUnityAdsFinish message " + finishState.toString());
            if (!placementId.equalsIgnoreCase(getAdInstanceConfiguration().adPlacementId)) {
                return;
            }
            // Only an ad watched to its end is COMPLETE; a skipped or failed one just closes.
            if (finishState == UnityAds.FinishState.COMPLETED) {
                // A COMPLETED finish sets COMPLETE and then immediately CLOSED. A SKIPPED or ERROR
                // finish sets only CLOSED.
                setAdStatus(EnumAdStatus.AD_STATUS_PLAY_COMPLETE);
            }
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            Log.i(TAG, "onUnityAdsError message " + message);
            // There is no placement check here, so any SDK error sets PLAY_ERROR on this instance.
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_PLAY_ERROR);
        }
    }

}
