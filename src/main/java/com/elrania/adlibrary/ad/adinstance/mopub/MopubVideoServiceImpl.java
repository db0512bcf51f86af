package com.elrania.adlibrary.ad.adinstance.mopub;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.elrania.adlibrary.ad.tool.GdprManager;
import com.lifecycle.joybar.lifecyclelistener.util.CheckUtils;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import me.elrania.baseadlibrary.ad.abstracts.AbstractAdInstanceService;
import me.elrania.baseadlibrary.ad.abstracts.AbstractVideoAdInstanceService;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;

/**
 * mopub extends AbstractVideoAdInstanceService
 */
public class MopubVideoServiceImpl extends AbstractVideoAdInstanceService {

    private static final String AD_NAME = "MopubVideoServiceImpl";
    private static final String TAG = "MopubVideoServiceImpl";

    private Activity mActivity;

    private static final List<String> sNetworksToInit = new LinkedList<>();

    /**
     * The JVM runs this initializer once, on the first call to getInstance, so all callers share
     * one instance.
     */
    private static class MoPubServiceImplHolder {
        private static MopubVideoServiceImpl INSTANCE = new MopubVideoServiceImpl();
    }

    public static MopubVideoServiceImpl getInstance() {
        return MopubVideoServiceImpl.MoPubServiceImplHolder.INSTANCE;
    }

    @Override
    protected void init() {
        // The activity is kept for MoPub.initializeSdk, which startLoad calls until the SDK is
        // initialized.
        mActivity = CheckUtils.checkNotNull(getAdInstanceConfiguration().activity, "Mopub Interstitial activity cannot be null");

    }

    /**
     * mopub load if not loading and not loaded
     */
    @Override
    protected void startLoad() {
        // Only null is rejected here, and no SDK call is made. An empty id goes on to
        // hasRewardedVideo.
        if (getAdInstanceConfiguration().adPlacementId == null) {
            Log.d(TAG, "Mopub video  play，adUnitId == null");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT);
            return;
        }
        // getAdStatus is overridden below. It returns LOAD_START only while no video is available,
        // so a second call during a load reports IS_LOADING instead of issuing another request.
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            Log.d(TAG, "Mopub is loading");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
            return;
        }
        // A video still held by the SDK counts as loaded, so no new request is made.
        boolean hasVideo = MoPubRewardedVideos.hasRewardedVideo(getAdInstanceConfiguration().adPlacementId);
        if (hasVideo) {
            Log.d(TAG, "Mopub video  is Loaded");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
            return;
        }
        Log.i(TAG, "Mopub adPlacementId =" + getAdInstanceConfiguration().adPlacementId);
        // The SDK is initialized once, and this load runs again when initialization has finished.
        if (!MoPub.isSdkInitialized()) {
            SdkConfiguration sdkConfiguration = createMediationConfig();
            MoPub.initializeSdk(mActivity, sdkConfiguration, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    startLoad();
                }
            });
            return;
        }
        // LOAD_START is stored before the SDK calls so that a repeated startLoad takes the
        // IS_LOADING branch above.
        setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
        GdprManager.getInstance().setMopubGdprEnable();
        // The listener is registered before the load request so that the load callbacks update
        // this instance.
        MoPubRewardedVideos.setRewardedVideoListener(new RewardedVideoListener());
        // The placement id is used both as the ad unit to load and as the last request parameter.
        MoPubRewardedVideos.loadRewardedVideo(getAdInstanceConfiguration().adPlacementId, new MoPubRewardedVideoManager.RequestParameters("video", "",
                null, getAdInstanceConfiguration().adPlacementId));
    }

    /**
     * The placement id also serves as the SDK configuration's ad unit. Logging is at debug level
     * and legitimate interest is disallowed.
     */
    private SdkConfiguration createMediationConfig() {
        return new SdkConfiguration.Builder(getAdInstanceConfiguration().adPlacementId)
                .withLogLevel(MoPubLog.LogLevel.DEBUG)
                .withLegitimateInterestAllowed(false)
                .build();
    }

    /**
     * Shows the loaded rewarded video
     */
    @Override
    protected void startPlay() {
        if (getAdInstanceConfiguration().adPlacementId == null) {
            Log.d(TAG, "Mopub video  play，adUnitId == null");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_NOT_INIT);
            return;
        }
        // Playing requires a video the SDK already holds. There is no load fallback here.
        if (!MoPubRewardedVideos.hasRewardedVideo(getAdInstanceConfiguration().adPlacementId)) {
            Log.d(TAG, "Mopub video play，is not ready");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
            return;
        }
        Log.d(TAG, "Mopub video  play，start play");
        Log.i(TAG, "adPlacementId   = " + getAdInstanceConfiguration().adPlacementId);
        MoPubRewardedVideos.showRewardedVideo(getAdInstanceConfiguration().adPlacementId);
        // PLAY_START follows the show call. The listener then moves the status to PLAYING, CLOSED
        // or COMPLETE.
        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);

    }

    /**
     * Reports ready while a rewarded video is available
     */
    @Override
    public EnumAdStatus getAdStatus() {
        // SDK readiness takes precedence over the stored status. A null or empty id falls through
        // to the stored status.
        if (!TextUtils.isEmpty(getAdInstanceConfiguration().adPlacementId) && MoPubRewardedVideos.hasRewardedVideo(getAdInstanceConfiguration().adPlacementId)) {
            return EnumAdStatus.AD_STATUS_LOAD_LOAD_READY;
        } else {
            return super.getAdStatus();
        }
    }

    @Override
    protected void destroyInstance() {

    }

    @Override
    protected String getAdName() {
        return AD_NAME;
    }

    /**
     * Every callback updates this single instance's status whichever adUnitId it names.
     */
    private class RewardedVideoListener implements MoPubRewardedVideoListener {
        /**
         * RewardedVideo resource was loaded.
         *
         * @param adUnitId The adUnitId of the video that loaded.
         */
        @Override
        public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
            Log.d(TAG, "Mopub video onRewardedVideoLoadSuccess,adUnitId=" + adUnitId);
            // Load success is the only callback here that passes AD_CALL_BACK_LOAD_READY along
            // with the status.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AbstractAdInstanceService.AD_CALL_BACK_LOAD_READY);

        }

        /**
         * RewardedVideo resource failed to load.
         *
         * @param adUnitId  The adUnitId of the video that failed to load.
         * @param errorCode An enum representing the error code that occurred.
         */
        @Override
        public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            Log.d(TAG, "Mopub video onRewardedVideoLoadFailure,adUnitId=" + adUnitId + ",errorCode=" + errorCode.toString());
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);

        }

        /**
         * RewardedVideo started playing.
         *
         * @param adUnitId The adUnitId of the video that started playing.
         */
        @Override
        public void onRewardedVideoStarted(@NonNull String adUnitId) {
            Log.d(TAG, "Mopub video onRewardedVideoStarted,adUnitId=" + adUnitId);
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);

        }

        /**
         * RewardedVideo failed to play.
         *
         * @param adUnitId  The adUnitId of the video that failed to play.
         * @param errorCode An enum representing the error code that occurred.
         */
        @Override
        public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            Log.d(TAG, "Mopub video onRewardedVideoPlaybackError,adUnitId=" + adUnitId + ",errorCode=" + errorCode.toString());
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_PLAY_ERROR);
        }

        /**
         * RewardedVideo ad was clicked.
         *
         * @param adUnitId The adUnitId corresponding to the video that was clicked.
         */
        @Override
        public void onRewardedVideoClicked(@NonNull String adUnitId) {
            Log.i(TAG, "onClicked");
            setAdStatus(EnumAdStatus.AD_STATUS_CLICK_AD);

        }

        /**
         * RewardedVideo ad has closed.
         *
         * @param adUnitId The adUnitId of the video that has closed.
         */
        @Override
        public void onRewardedVideoClosed(@NonNull String adUnitId) {
            Log.d(TAG, "Mopub video onRewardedVideoClosed,adUnitId=" + adUnitId);
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);

        }

        /**
         * The user has completed the video.
         *
         * @param adUnitIds   A set of adUnitIds of the completed video.
         * @param moPubReward An object representing the currency name and amount.
         */
        @Override
        public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward moPubReward) {
            Log.d(TAG, "Mopub video onRewardedVideoCompleted");
            // The reward argument is not read; only completion is reported.
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_COMPLETE);
        }
    }
}
