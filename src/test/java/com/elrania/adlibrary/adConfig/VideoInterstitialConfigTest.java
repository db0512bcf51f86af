/*
 * Tests VideoInterstitialConfig and AdConfigManager as they read a saved configuration copy, the
 * way a later start of the app does. Both are single instances kept between tests, so setUp saves
 * TestHost.config(), initializes from it and turns user tracking off. The tests cover placement
 * ids for normal and tracked users with their defaults, provider lists with their defaults and
 * enable flags, play limits and periods with their defaults, the Unity game id fallback, and how
 * setTrackUser on the SDK changes the placement of the next load.
 */
package com.elrania.adlibrary.adConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belledex.tzadmod.TestHost;
import com.belledex.tzadmod.tzAdSdk;
import com.elrania.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;
import com.elrania.adlibrary.ad.tool.ToolsForAd;
import com.elrania.adlibrary.config.Resource;
import com.elrania.adlibrary.utils.VideoInterstitialConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoInterstitialConfigTest {
    private final Activity activity = TestHost.activity();
    /**
     * One instance shared by all tests, so state such as track-user carries over unless setUp
     * resets it.
     */
    private final VideoInterstitialConfig config = VideoInterstitialConfig.getInstance();

    /** Starts the configuration from a saved copy, as the next start of the app does. */
    private void startWithSavedConfig(String savedConfig) {
        ToolsForAd.saveAdConfig(activity, savedConfig);
        VideoInterstitialConfigManager.initVideoInterstitialConfig("US", "1", activity, false);
    }

    @Before
    public void setUp() {
        startWithSavedConfig(TestHost.config());
        // Reset because placementIdsAreNormalOrTrackElseTheDefault turns tracking on in the shared
        // instance.
        config.setTrackUser(false);
    }

    @Test
    public void placementIdsAreNormalOrTrackElseTheDefault() {
        assertEquals("mopub-normal", config.getVideoPlacementId(118, 0));
        assertEquals("tapjoy-normal", config.getInterstitialPlacementId(28, 0));
        // With tracking on, the same provider and position give the "-track" placement ids.
        config.setTrackUser(true);
        assertEquals("mopub-track", config.getVideoPlacementId(118, 0));
        assertEquals("tapjoy-track", config.getInterstitialPlacementId(28, 0));
        // Position 1 has no placement in the test configuration, and provider 111 has none at
        // position 0, so both give the Resource defaults.
        assertEquals(Resource.MOPUB_VIDEO_PLACEMENT_ID, config.getVideoPlacementId(118, 1));
        assertEquals(Resource.UNITYADS_INTERSTITIAL_PLACEMENT_ID, config.getInterstitialPlacementId(111, 0));
    }

    @Test
    public void providerListsComeFromConfigElseDefaultsAndEnableFlagsTurnThemOff() {
        assertEquals(List.of(118), config.getVideoAdListWithPosition(0));
        assertEquals(List.of(28), config.getInterstitialAdListWithPosition(0));
        // Position 1 has no entry in the test configuration, so the default lists of three
        // providers are returned.
        assertEquals(List.of(118, 327, 110), config.getVideoAdListWithPosition(1));
        assertEquals(List.of(28, 326, 111), config.getInterstitialAdListWithPosition(1));
        // getAdList splits a comma-separated string into integers, here "3,7" into 3 and 7.
        assertEquals(List.of(3, 7), config.getAdList("3,7"));

        // Replaces the saved copy with one whose video and interstitial enable flags are 0, after
        // which the default lists are empty.
        startWithSavedConfig("{\"data\":{\"config\":{\"videoAdEnable\":0,\"interstitialAdEnable\":0}}}");
        assertTrue(config.getVideoAdListWithPosition(1).isEmpty());
        assertTrue(config.getInterstitialAdListWithPosition(1).isEmpty());
    }

    @Test
    public void limitsOfZeroOrUnsetAreFive() {
        // The provider limits 3 and 7 come from the test configuration; a placement whose limit is
        // zero or missing, including an unknown one, gives 5.
        assertEquals(3, config.getVideoAdLimitWithAdProviderType("118"));
        assertEquals(5, config.getVideoAdLimitWithPlacementId("mopub-normal"));
        assertEquals(5, config.getVideoAdLimitWithPlacementId("unknown"));
        assertEquals(7, config.getInterstitialAdLimitWithAdProviderType("28"));
        assertEquals(5, config.getInterstitialAdLimitWithPlacementId("unknown"));
    }

    @Test
    public void limitPeriodsMapPositionsToPeriodsElseEighteen() {
        // Position 9 maps to period 13 with limit 5 in the test configuration; position 20 is not
        // mapped, so the period is 18.
        assertEquals(13, config.getVideoAdInstancePlayTimesData(9).period);
        assertEquals(5, config.getVideoAdInstancePlayTimesData(9).limit);
        assertEquals(18, config.getVideoAdInstancePlayTimesData(20).period);
    }

    @Test
    public void unityGameIdFallsBackToResourceKey() {
        AdConfigManager manager = AdConfigManager.Companion.getInstance();
        // With no game id in the test configuration, the Resource key is returned.
        assertEquals(Resource.UNITYADS_KEY, manager.getUnityAdsGameID());
        startWithSavedConfig("{\"data\":{\"config\":{\"unityAdsGameID\":\"game-1\"}}}");
        assertEquals("game-1", manager.getUnityAdsGameID());
        // A cleared configuration bean also falls back to the Resource key.
        manager.setAdConfigBean(null);
        assertEquals(Resource.UNITYADS_KEY, manager.getUnityAdsGameID());
    }

    @Test
    public void setTrackUserMakesTheNextLoadUseTrackPlacementIds() {
        TestHost.Events events = new TestHost.Events();
        tzAdSdk sdk = TestHost.sdk(activity, events);
        sdk.initSdk("1", false);
        TestHost.idleUntil(() -> events.has("onAdCached:1"));
        // Only the first recorded placement is compared, since more loads can add entries to the
        // list after it.
        assertEquals(List.of("mopub-normal"), events.loadPlacements.subList(0, 1));

        // Tracking set on the SDK reaches the shared configuration, so the next preload reports
        // the "-track" placement.
        sdk.setTrackUser(true);
        sdk.preloadAd(1, 0);
        TestHost.idleUntil(() -> events.loadPlacements.contains("mopub-track"));
    }
}
