/*
 * Tests the Tapjoy interstitial instance: one instance is given the key "sdk-key" and another an
 * empty key, and both wait until Tapjoy reports a connection. The instance with the empty key
 * still reports NOT_INIT for load and play. The keyed instance reports IS_NOT_READY when played
 * before loading, then loads, plays and closes, and the test checks that completion is not
 * reported while the video is playing. Finally, destroying an instance while a load is in flight
 * leaves its status at LOAD_START.
 */
package com.elrania.adlibrary.ad.adinstance;

import static me.elrania.baseadlibrary.ad.data.EnumAdStatus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belledex.tzadmod.TestHost;
import com.elrania.adlibrary.ad.adinstance.tapjoy.TapjoyInterstitialServiceImpl;
import com.tapjoy.Tapjoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import me.elrania.baseadlibrary.ad.data.EnumAdStatus;

@RunWith(RobolectricTestRunner.class)
public class TapjoyInterstitialServiceImplTest {
    private final Activity activity = TestHost.activity();

    @Test
    public void connectsWithSdkKeyOnlyThenLoadsPlaysAndCloses() {
        TapjoyInterstitialServiceImpl tapjoy = new TapjoyInterstitialServiceImpl();
        List<EnumAdStatus> statuses = TestHost.start(tapjoy, activity, "sdk-key", "FS_DirectPlayVideo");
        TapjoyInterstitialServiceImpl noKey = new TapjoyInterstitialServiceImpl();
        List<EnumAdStatus> noKeyStatuses = TestHost.start(noKey, activity, "", "FS_DirectPlayVideo");
        // Tapjoy.isConnected is static, so the connection is one for the whole process and is
        // awaited once for both instances.
        TestHost.idleUntil(Tapjoy::isConnected);

        noKey.loadAd();
        noKey.playAd();
        assertEquals(List.of(AD_STATUS_LOAD_NOT_INIT, AD_STATUS_PLAY_NOT_INIT), noKeyStatuses);

        // Played before any load, so the first recorded status is AD_STATUS_PLAY_IS_NOT_READY.
        tapjoy.playAd();
        tapjoy.loadAd();
        TestHost.idleUntil(() -> statuses.contains(AD_STATUS_LOAD_LOAD_READY));
        tapjoy.playAd();
        // stepUntil runs one task at a time and stops at IS_PLAYING, so the next assertion sees
        // the state before the tasks that end the video have run.
        TestHost.stepUntil(() -> statuses.contains(AD_STATUS_PLAY_IS_PLAYING));
        assertFalse("complete before the video has ended", statuses.contains(AD_STATUS_PLAY_COMPLETE));
        TestHost.idleUntil(() -> statuses.contains(AD_STATUS_PLAY_CLOSED));
        // A second PLAY_COMPLETE still arrives after PLAY_CLOSED; waiting for all eight statuses
        // keeps the equality check from running before it.
        TestHost.idleUntil(() -> statuses.size() == 8);
        assertEquals(List.of(AD_STATUS_PLAY_IS_NOT_READY, AD_STATUS_LOAD_START, AD_STATUS_LOAD_LOAD_READY, AD_STATUS_PLAY_START,
                AD_STATUS_PLAY_IS_PLAYING, AD_STATUS_PLAY_COMPLETE, AD_STATUS_PLAY_CLOSED, AD_STATUS_PLAY_COMPLETE), statuses);

        // A request still in flight when the instance is destroyed ends without a status.
        tapjoy.loadAd();
        // Destroyed before the main Looper runs the load's result, which then reports no status,
        // so getAdStatus still returns the LOAD_START it held.
        tapjoy.destroyAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AD_STATUS_LOAD_START, tapjoy.getAdStatus());
    }
}
