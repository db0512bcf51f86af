/*
 * Checks that preloadAd makes isAdLoaded true for each ad type, including after a video has been
 * played.
 */
package com.belledex.tzadmod;

import static org.junit.Assert.assertFalse;

import com.tapjoy.Tapjoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreloadTest {
    @Test
    public void preloadAdLoadsVideoAndInterstitialThenIsAdLoaded() {
        TestHost.Events events = new TestHost.Events();
        // MoPub alone for video, Tapjoy alone for interstitials.
        tzAdSdk sdk = TestHost.initSdkWithSavedConfig(events);
        // Tapjoy cannot load before it has connected.
        TestHost.idleUntil(() -> events.has("onAdCached:1") && Tapjoy.isConnected());
        // Nothing is ready for interstitials yet, so the preload below is what makes isAdLoaded(2)
        // true.
        assertFalse(sdk.isAdLoaded(2));

        sdk.preloadAd(2, 0);
        TestHost.idleUntil(() -> sdk.isAdLoaded(2));

        sdk.playAd(1, 0);
        TestHost.idleUntil(() -> events.has("onAdClosed:1"));
        // A played and closed video leaves its instance out of the ready status, so a new preload
        // is needed before isAdLoaded(1) is true again.
        assertFalse(sdk.isAdLoaded(1));
        sdk.preloadAd(1, 0);
        TestHost.idleUntil(() -> sdk.isAdLoaded(1));
    }
}
