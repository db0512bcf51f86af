/*
 * Tests the Unity Ads video and interstitial instances in one run. An instance with an empty key
 * reports LOAD_FAIL and then PLAY_PLAY_ERROR after loadAd alone. Two instances started with game
 * "game" on different placements then each load, and the video one is played first before loading
 * and then after, with stepUntil used to check that completion is not reported while it plays.
 * Playing the interstitial afterwards checks that each instance receives only its own placement's
 * events.
 */
package com.elrania.adlibrary.ad.adinstance;

import static me.elrania.baseadlibrary.ad.data.EnumAdStatus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.belledex.tzadmod.TestHost;
import com.elrania.adlibrary.ad.adinstance.unityAds.UnityAdsInterstitialServiceImpl;
import com.elrania.adlibrary.ad.adinstance.unityAds.UnityAdsVideoServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import me.elrania.baseadlibrary.ad.data.EnumAdStatus;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsServiceImplTest {
    private final Activity activity = TestHost.activity();

    // One test: Unity Ads takes the first game id it is given for the whole process.
    @Test
    public void failsWithoutGameIdThenVideoAndInterstitialLoadPlayAndClose() {
        UnityAdsVideoServiceImpl noGame = new UnityAdsVideoServiceImpl();
        List<EnumAdStatus> noGameStatuses = TestHost.start(noGame, activity, "", "rewardedVideo");
        noGame.loadAd();
        // The wait is on PLAY_PLAY_ERROR, the later of the two statuses, so both are recorded
        // before the check.
        TestHost.idleUntil(() -> noGameStatuses.contains(AD_STATUS_PLAY_PLAY_ERROR));
        assertEquals(List.of(AD_STATUS_LOAD_FAIL, AD_STATUS_PLAY_PLAY_ERROR), noGameStatuses);

        UnityAdsVideoServiceImpl video = new UnityAdsVideoServiceImpl();
        List<EnumAdStatus> videoStatuses = TestHost.start(video, activity, "game", "rewardedVideo");
        UnityAdsInterstitialServiceImpl interstitial = new UnityAdsInterstitialServiceImpl();
        List<EnumAdStatus> statuses = TestHost.start(interstitial, activity, "game", "video");
        interstitial.loadAd();
        // Waits use getAdStatus, the instance's current status, rather than the recorded list.
        TestHost.idleUntil(() -> interstitial.getAdStatus() == AD_STATUS_LOAD_LOAD_READY);
        // Played before its load, which adds AD_STATUS_PLAY_IS_NOT_READY at the head of the
        // expected list.
        video.playAd();
        video.loadAd();
        TestHost.idleUntil(() -> video.getAdStatus() == AD_STATUS_LOAD_LOAD_READY);
        video.playAd();
        // Stepping one task at a time stops at IS_PLAYING, before the tasks that end the video.
        TestHost.stepUntil(() -> videoStatuses.contains(AD_STATUS_PLAY_IS_PLAYING));
        assertFalse("complete before the video has ended", videoStatuses.contains(AD_STATUS_PLAY_COMPLETE));
        TestHost.idleUntil(() -> videoStatuses.contains(AD_STATUS_PLAY_CLOSED));
        assertEquals(List.of(AD_STATUS_PLAY_IS_NOT_READY, AD_STATUS_LOAD_START, AD_STATUS_LOAD_LOAD_READY, AD_STATUS_PLAY_START,
                AD_STATUS_PLAY_IS_PLAYING, AD_STATUS_PLAY_COMPLETE, AD_STATUS_PLAY_CLOSED), videoStatuses);

        // Each instance hears only its own placement's ad.
        interstitial.playAd();
        TestHost.idleUntil(() -> statuses.contains(AD_STATUS_PLAY_CLOSED));
        assertEquals(List.of(AD_STATUS_LOAD_START, AD_STATUS_LOAD_LOAD_READY, AD_STATUS_PLAY_START,
                AD_STATUS_PLAY_IS_PLAYING, AD_STATUS_PLAY_COMPLETE, AD_STATUS_PLAY_CLOSED), statuses);
        // Seven is the length of the list checked above, so the interstitial's play added nothing
        // to the video instance's statuses.
        assertEquals(7, videoStatuses.size());
    }
}
