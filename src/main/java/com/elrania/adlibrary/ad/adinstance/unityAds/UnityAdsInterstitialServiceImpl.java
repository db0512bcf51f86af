/*
 * Runs Unity Ads interstitials for one configured placement and keeps the base library's ad status
 * in step with the SDK. init starts the SDK with the configured key and the shared listener, and
 * records the placement; startLoad and startPlay do nothing unless that init succeeded. startLoad
 * moves the status toward LOAD_START and asks for a load only when the SDK reports the placement
 * not ready. startPlay shows the ad on the UI thread, but only from LOAD_READY. The listener
 * callbacks then move that same status to LOAD_READY, PLAYING, COMPLETE, CLOSED or PLAY_ERROR, so
 * caller-driven methods and SDK-driven callbacks share one status value.
 */
package com.elrania.adlibrary.ad.adinstance.unityAds;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import me.elrania.baseadlibrary.ad.abstracts.AbstractInterstitialAdInstanceService;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;

public class UnityAdsInterstitialServiceImpl extends AbstractInterstitialAdInstanceService {
    private static final String TAG = UnityAdsInterstitialServiceImpl.class.getSimpleName();
    private final static String AD_NAME = "AdConfigLog UnityAdsInterstitial";
    /**
     * The same listener object is passed to every initialize call, so SDK events for all
     * placements arrive in the inner class below.
     */
    private final UnityAdsListener myAdsListener = new UnityAdsListener();

    private Activity mActivity = null;
    /**
     * Placement id recorded by the last init that got past initialize; startLoad compares it with
     * the current configuration to decide whether to run init again.
     */
    private String mLastPlacement;
    /**
     * True only after init finishes without an exception; while it is false, startLoad and
     * startPlay return at once.
     */
    private boolean isInited = false;

    /**
     * The holder class is loaded, and the instance built, on the first call, so every call returns
     * the same object with the same status.
     */
    public static UnityAdsInterstitialServiceImpl newInstance(){
        return UnityAdsInterstitialServiceImplHolder.INSTANCE;
    }

    private static class UnityAdsInterstitialServiceImplHolder{
        private static UnityAdsInterstitialServiceImpl INSTANCE = new UnityAdsInterstitialServiceImpl();
    }


    @Override
    protected void init() {
        try {
            mActivity = getAdInstanceConfiguration().activity;
            // The false argument turns test mode off.
            UnityAds.initialize(mActivity, getAdInstanceConfiguration().key, myAdsListener, false);
            mLastPlacement = getAdInstanceConfiguration().adPlacementId;
            Log.i(getAdName(), " Key = " + getAdInstanceConfiguration().key);
            Log.i(getAdName(), " PlacementId = " + getAdInstanceConfiguration().adPlacementId);
            isInited = true;
        }catch (Exception e){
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

        // A call made while a load is pending only marks the load as in progress and does not
        // request another load.
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            Log.i(TAG, " rewarded is loading");
            //is loading
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i(TAG, " rewarded is Loaded");
            // Already ready: the status is written again unchanged and no load is requested.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            try {
                // If the configured placement changes, for example from "A" to "B", init runs
                // again so that mLastPlacement becomes "B" before the load below targets it.
                if(!mLastPlacement.equals(getAdInstanceConfiguration().adPlacementId)){
                    Log.i(getAdName(),"update PlacementId = "+getAdInstanceConfiguration().adPlacementId);
                    init();
                }
                Log.i(TAG, " rewarded start load");
                if (UnityAds.isInitialized()) {
                    // When the SDK already holds a ready ad, no load is requested, but the status
                    // still becomes LOAD_START until onUnityAdsReady reports LOAD_READY.
                    if (!UnityAds.isReady(getAdInstanceConfiguration().adPlacementId)) {
                        Log.i(TAG,"adPlacementId   = "+getAdInstanceConfiguration().adPlacementId);
                        UnityAds.load(getAdInstanceConfiguration().adPlacementId);
                    }
                    setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
                } else {
                    // The SDK has not finished initializing, so the attempt is reported as
                    // LOAD_FAIL and a later call can try again.
                    setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void startPlay() {
        Log.i(TAG, "startPlay");
        if (!isInited) {
            return;
        }
        if(getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Readiness is checked again with the SDK inside the runnable, because the
                    // status can be out of date by the time the UI thread runs it.
                    if(UnityAds.isReady(getAdInstanceConfiguration().adPlacementId)){
                        // PLAY_START is set before show, so the start and finish callbacks that
                        // follow overwrite it in order.
                        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
                        UnityAds.show(mActivity, getAdInstanceConfiguration().adPlacementId);
                    }else{
                        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
                    }
                }
            });
        }else{
            Log.i(TAG, "startPlay has not loaded, not play");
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
            // Ids are compared without regard to case; readiness reported for other placements
            // leaves this status untouched.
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
                // A completed ad produces two updates in a row, COMPLETE and then CLOSED, so
                // CLOSED is the value left once the callback returns.
                setAdStatus(EnumAdStatus.AD_STATUS_PLAY_COMPLETE);
            }
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            Log.i(TAG, "onUnityAdsError message " + message);
            // Errors are not filtered by placement, so an SDK error for any placement marks this
            // instance as PLAY_ERROR.
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_PLAY_ERROR);
        }
    }

}
