/*
 * Checks that initSdk passes the app type and debug flag to AdConfigManager and leaves both a
 * video and an interstitial loaded.
 */
package com.belledex.tzadmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrania.adlibrary.adConfig.AdConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitSdkTest {
    @Test
    public void initSdkStartsConfigAndPreloadsVideoAndInterstitial() {
        TestHost.Events events = new TestHost.Events();
        tzAdSdk sdk = TestHost.sdk(TestHost.activity(), events);

        sdk.initSdk("5", true);

        assertEquals("5", AdConfigManager.Companion.getInstance().getAppType());
        assertTrue(AdConfigManager.Companion.getInstance().isDebug());
        // Waits until both ad types, 1 for video and 2 for interstitial, have started loading and
        // been cached before asserting on errors and isAdLoaded.
        TestHost.idleUntil(() -> events.has("onAdStartLoading:1", "onAdCached:1", "onAdStartLoading:2", "onAdCached:2"));
        // Tapjoy is still connecting when the first interstitial load asks for it.
        assertTrue(events.has("onAdLoadError:2"));
        assertTrue(sdk.isAdLoaded(1));
        assertTrue(sdk.isAdLoaded(2));
    }
}
