/*
 * Tests InterstitialStrategyManager's handling of failed loads at position 0. The saved
 * configuration lists interstitial type 999 and then 28 at that position, and the listener records
 * each strategy event. load(0) is expected to report allStartLoading, one loadError for placement
 * FS_DirectPlayVideo and allFailed; playCacheAd then reports "no cached ad" to its own play
 * listener. No Looper is idled, so all four events are reported inside load and playCacheAd.
 */
package com.elrania.adlibrary.ad.scheme.watchvideo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belledex.tzadmod.TestHost;
import com.elrania.adlibrary.ad.tool.ToolsForAd;
import com.elrania.adlibrary.utils.VideoInterstitialConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import me.elrania.baseadlibrary.ad.abstracts.AbstractAdPlayCallbackListener;
import me.elrania.baseadlibrary.exception.data.ErrorMsg;

@RunWith(RobolectricTestRunner.class)
public class AdStrategyTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void unknownTypesAreSkippedFailedLoadsReportAllFailedAndNothingCachedReachesThePlayListener() {
        Activity activity = TestHost.activity();
        // Interstitials at position 0: a type with no instance, then Tapjoy, which is not connected yet.
        ToolsForAd.saveAdConfig(activity, "{\"data\":{\"config\":{\"unitTypeList\":"
                + "[{\"adPosition\":\"0\",\"typeList\":\"2\",\"interstitialTypeAdList\":\"999,28\"}]}}}");
        // The configuration manager reads the copy saved just before, so the save must come first.
        VideoInterstitialConfigManager.initVideoInterstitialConfig("US", "1", activity, false);
        InterstitialStrategyManager strategy = InterstitialStrategyManager.getInstance();
        // Position 0 matches the "adPosition" of the only entry in the saved list.
        strategy.init(activity, 0);
        strategy.setWatchVideoStategyManagerListener(new VideoInterstitialStategyListenerAdapter() {
            @Override
            public void onAdAllStartLoading() {
                events.add("allStartLoading");
            }

            @Override
            public void onAdLoadError(ErrorMsg errorMsg) {
                // The placement is taken from the ErrorMsg's ad instance configuration, which the
                // expected list shows as FS_DirectPlayVideo.
                events.add("loadError:" + errorMsg.getAdInstanceConfiguration().adPlacementId);
            }

            @Override
            public void onAdAllFailed() {
                events.add("allFailed");
            }

        });
        AbstractAdPlayCallbackListener playListener = new AbstractAdPlayCallbackListener() {
            @Override
            public void onAdPlayError(ErrorMsg errorMsg) {
                events.add("playListener:" + errorMsg.getMessage());
            }
        };

        // Only one loadError is expected, so type 999 is passed over without an error event.
        strategy.load(0);
        // Nothing was cached, so the play listener gets onAdPlayError with the message "no cached
        // ad".
        strategy.playCacheAd(playListener, 0);
        assertEquals(List.of("allStartLoading", "loadError:FS_DirectPlayVideo", "allFailed", "playListener:no cached ad"), events);
    }
}
