/*
 * Checks that playAd shows, completes and closes a video and an interstitial, both when nothing is
 * cached and after preloadAd.
 */
package com.belledex.tzadmod;

import com.tapjoy.Tapjoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayAdTest {
    @Test
    public void playAdPlaysVideoAndInterstitialWhetherCachedOrNot() {
        TestHost.Events events = new TestHost.Events();
        // MoPub alone for video, Tapjoy alone for interstitials.
        tzAdSdk sdk = TestHost.initSdkWithSavedConfig(events);

        // Nothing is cached yet: each play loads first.
        sdk.playAd(1, 0);
        // Also waits for Tapjoy to connect, since the interstitial played next loads through
        // Tapjoy alone.
        TestHost.idleUntil(() -> events.has("onAdShowing:1", "onAdComplete:1", "onAdClosed:1") && Tapjoy.isConnected());
        sdk.playAd(2, 0);
        TestHost.idleUntil(() -> events.has("onAdCached:2", "onAdShowing:2", "onAdComplete:2", "onAdClosed:2"));

        // Cleared so the second half is judged only on events from the cached plays.
        events.list.clear();
        sdk.preloadAd(1, 0);
        sdk.preloadAd(2, 0);
        // Plays only once both are ready, so these plays come from the cache.
        TestHost.idleUntil(() -> sdk.isAdLoaded(1) && sdk.isAdLoaded(2));
        sdk.playAd(1, 0);
        sdk.playAd(2, 0);
        TestHost.idleUntil(() -> events.has("onAdShowing:1", "onAdComplete:1", "onAdClosed:1",
                "onAdShowing:2", "onAdComplete:2", "onAdClosed:2"));
    }
}
