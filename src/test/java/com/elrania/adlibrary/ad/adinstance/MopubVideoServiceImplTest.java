/*
 * Tests the MoPub video instance through the statuses it reports to the listener that
 * TestHost.start sets. One test runs the full load, play and close sequence and shows that a
 * second loadAd during a load adds only AD_STATUS_LOAD_IS_LOADING. The other shows that an
 * instance without a placement reports NOT_INIT for load and play, and that playing an instance
 * that never loaded reports AD_STATUS_PLAY_IS_NOT_READY.
 */
package com.elrania.adlibrary.ad.adinstance;

import static me.elrania.baseadlibrary.ad.data.EnumAdStatus.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belledex.tzadmod.TestHost;
import com.elrania.adlibrary.ad.adinstance.mopub.MopubVideoServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import me.elrania.baseadlibrary.ad.data.EnumAdStatus;

@RunWith(RobolectricTestRunner.class)
public class MopubVideoServiceImplTest {
    private final Activity activity = TestHost.activity();

    @Test
    public void loadsOnceWhileLoadingThenPlaysAndCloses() {
        MopubVideoServiceImpl mopub = new MopubVideoServiceImpl();
        List<EnumAdStatus> statuses = TestHost.start(mopub, activity, null, "unit");
        mopub.loadAd();
        // The second call comes while the first request is still running; the expected list holds
        // one LOAD_START and one IS_LOADING, so no second request starts.
        mopub.loadAd();
        TestHost.idleUntil(() -> statuses.contains(AD_STATUS_LOAD_LOAD_READY));
        mopub.playAd();
        TestHost.idleUntil(() -> statuses.contains(AD_STATUS_PLAY_CLOSED));
        assertEquals(List.of(AD_STATUS_LOAD_START, AD_STATUS_LOAD_IS_LOADING, AD_STATUS_LOAD_LOAD_READY, AD_STATUS_PLAY_START,
                AD_STATUS_PLAY_IS_PLAYING, AD_STATUS_PLAY_COMPLETE, AD_STATUS_PLAY_CLOSED), statuses);
    }

    @Test
    public void withoutPlacementOrLoadedVideoNothingLoadsOrPlays() {
        MopubVideoServiceImpl noPlacement = new MopubVideoServiceImpl();
        List<EnumAdStatus> statuses = TestHost.start(noPlacement, activity, null, null);
        noPlacement.loadAd();
        noPlacement.playAd();
        // Both statuses are checked without idling, so each call reports synchronously.
        assertEquals(List.of(AD_STATUS_LOAD_NOT_INIT, AD_STATUS_PLAY_NOT_INIT), statuses);

        MopubVideoServiceImpl notLoaded = new MopubVideoServiceImpl();
        // A separate instance with its own placement, so nothing loaded by the first test's
        // instance can be played here.
        List<EnumAdStatus> notLoadedStatuses = TestHost.start(notLoaded, activity, null, "other-unit");
        notLoaded.playAd();
        assertEquals(List.of(AD_STATUS_PLAY_IS_NOT_READY), notLoadedStatuses);
    }
}
