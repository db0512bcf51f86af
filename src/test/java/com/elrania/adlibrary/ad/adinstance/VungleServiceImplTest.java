/*
 * Tests the Vungle video and interstitial instances. With an empty app id, playAd reports
 * IS_NOT_READY at once and NOT_INIT arrives later, so the test idles until it appears. With an app
 * id, the shared helper loads each instance, clears the statuses, plays it while checking that
 * completion is not reported mid-play, and expects closing to start a fresh load that ends in
 * LOAD_READY.
 */
package com.elrania.adlibrary.ad.adinstance;

import static me.elrania.baseadlibrary.ad.data.EnumAdStatus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.belledex.tzadmod.TestHost;
import com.elrania.adlibrary.ad.adinstance.vungle.VungleInterstitialServiceImpl;
import com.elrania.adlibrary.ad.adinstance.vungle.VungleVideoServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import me.elrania.baseadlibrary.ad.abstracts.AbstractAdInstanceService;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;

@RunWith(RobolectricTestRunner.class)
public class VungleServiceImplTest {
    private final Activity activity = TestHost.activity();

    @Test
    public void emptyAppIdReportsNotInitAndNothingPlays() {
        VungleVideoServiceImpl vungle = new VungleVideoServiceImpl();
        List<EnumAdStatus> statuses = TestHost.start(vungle, activity, "", "video-placement");
        vungle.playAd();
        // NOT_INIT is reported asynchronously, after the synchronous IS_NOT_READY from playAd.
        TestHost.idleUntil(() -> statuses.contains(AD_STATUS_LOAD_NOT_INIT));
        assertEquals(List.of(AD_STATUS_PLAY_IS_NOT_READY, AD_STATUS_LOAD_NOT_INIT), statuses);
    }

    @Test
    public void videoAndInterstitialLoadAfterInitPlayCloseAndReload() {
        assertLoadsPlaysClosesAndReloads(new VungleVideoServiceImpl(), "video-placement");
        assertLoadsPlaysClosesAndReloads(new VungleInterstitialServiceImpl(), "interstitial-placement");
    }

    private void assertLoadsPlaysClosesAndReloads(AbstractAdInstanceService vungle, String placementId) {
        // The same helper runs for both kinds, each with its own placement id.
        List<EnumAdStatus> statuses = TestHost.start(vungle, activity, "app", placementId);
        vungle.loadAd();
        TestHost.idleUntil(() -> vungle.getAdStatus() == AD_STATUS_LOAD_LOAD_READY);
        // Clearing drops the load statuses, so the expected list begins at PLAY_START.
        statuses.clear();
        vungle.playAd();
        TestHost.stepUntil(() -> statuses.contains(AD_STATUS_PLAY_IS_PLAYING));
        assertFalse("complete before the ad has ended", statuses.contains(AD_STATUS_PLAY_COMPLETE));
        // After the clear, LOAD_READY can come only from the reload that follows PLAY_CLOSED.
        TestHost.idleUntil(() -> statuses.contains(AD_STATUS_LOAD_LOAD_READY));
        assertEquals(List.of(AD_STATUS_PLAY_START, AD_STATUS_PLAY_IS_PLAYING, AD_STATUS_PLAY_COMPLETE,
                AD_STATUS_PLAY_CLOSED, AD_STATUS_LOAD_START, AD_STATUS_LOAD_LOAD_READY), statuses);
    }
}
