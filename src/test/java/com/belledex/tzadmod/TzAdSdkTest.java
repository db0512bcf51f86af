/*
 * Tests tzAdSdk through the calls a host app makes. Each test gets a fresh activity and an SDK
 * wired to a recording Events callback in setUp, then runs the main Looper through TestHost and
 * checks the recorded events and the native-ad container that init puts on the window. The native
 * tests share loadNativeAfterInitSdk, which calls initSdk before loadNative. The last test shows
 * that status events reach the host callback only by a post to the main-Looper handler, carrying
 * the ad type, and that an event run while no callback is set is lost.
 */
package com.belledex.tzadmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belledex.tzbasemod.tzUtils;
import com.elrania.adlibrary.ad.adinstance.mopub.MopubVideoServiceImpl;
import com.elrania.adlibrary.ad.scheme.watchvideo.WatchVideoStrategy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import me.elrania.baseadlibrary.ad.data.EnumAdType;
import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;

@RunWith(RobolectricTestRunner.class)
public class TzAdSdkTest {
    private Activity activity;
    private tzAdSdk sdk;
    private final TestHost.Events events = new TestHost.Events();

    @Before
    public void setUp() {
        activity = TestHost.activity();
        sdk = TestHost.sdk(activity, events);
    }

    /**
     * The container is taken to be the decor view's last child, so this relies on init having
     * added it after every other child; a different last child makes the cast throw
     * ClassCastException.
     */
    private RelativeLayout container() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return (RelativeLayout) decor.getChildAt(decor.getChildCount() - 1);
    }

    /**
     * initSdk has to come first, since loadNativeBeforeInitSdkFails shows that loadNative alone
     * ends in onNativeLoadFailed; the wait is needed because the success may arrive from another
     * thread.
     */
    private void loadNativeAfterInitSdk() {
        sdk.initSdk("1", false);
        sdk.loadNative(1, 2);
        TestHost.idleUntil(() -> events.has("onNativeLoadSuccess"));
    }

    @Test
    public void initAttachesNativeContainerToWindow() {
        assertTrue(container().isAttachedToWindow());
    }

    @Test
    public void otherAdTypeIsIgnored() {
        sdk.preloadAd(3, 0);
        sdk.playAd(3, 0);
        // One idle runs everything already posted, so any event the calls posted would be in the
        // list before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sdk.isAdLoaded(3));
        assertTrue(events.list.isEmpty());
    }

    @Test
    public void loadNativeFillsContainerAndReportsLoadAndImpression() {
        loadNativeAfterInitSdk();
        TestHost.idleUntil(() -> events.has("onNativeImpression"));
        assertEquals(1, container().getChildCount());
    }

    @Test
    public void loadNativeBeforeInitSdkFails() {
        sdk.loadNative(1, 2);
        TestHost.idleUntil(() -> events.has("onNativeLoadFailed"));
        assertEquals(0, container().getChildCount());
    }

    @Test
    public void clickOnNativeAdIsReported() {
        loadNativeAfterInitSdk();
        container().getChildAt(0).performClick();
        TestHost.idleUntil(() -> events.has("onNativeClick"));
    }

    @Test
    public void hideNativeEmptiesContainerThatStaysAttached() {
        loadNativeAfterInitSdk();
        sdk.hideNative();
        // Checked without idling: hideNative removes the ad view at once rather than by a post.
        assertEquals(0, container().getChildCount());
        assertTrue(container().isAttachedToWindow());
    }

    @Test
    public void eventsArePostedOnHostHandlerWithAdTypeAndDroppedWithoutCallback() {
        sdk.initSdk("1", false);
        // The handler belongs to the main Looper, so events reach the callback only when the test
        // idles it.
        assertSame(Looper.getMainLooper(), tzUtils.getHandler().getLooper());
        // Both caches are awaited first so that no event from initSdk lands in the list after it
        // is cleared below.
        TestHost.idleUntil(() -> events.has("onAdCached:1", "onAdCached:2"));

        // An instance of a kind that is neither video nor interstitial, watched by the video strategy.
        MopubVideoServiceImpl other = new MopubVideoServiceImpl();
        AdInstanceConfiguration config = new AdInstanceConfiguration();
        config.activity = activity;
        // A native type watched by the video strategy ends in onAdPlayError with ad type -1, as
        // the assertion after the idle expects.
        config.adType = EnumAdType.AD_TYPE_NATIVE;
        other.initializeConFig(activity, config);
        other.setAdStatusListener(WatchVideoStrategy.getInstance());
        events.list.clear();
        other.playAd();
        // Still empty here: the error is posted to the handler, not delivered inside playAd.
        assertTrue(events.list.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onAdPlayError:-1"), events.list);

        other.playAd();
        // The second error runs while no callback is set and is dropped; restoring the callback
        // and idling again does not replay it, so the list still holds only the first one.
        sdk.setCallback(null);
        shadowOf(Looper.getMainLooper()).idle();
        sdk.setCallback(events);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onAdPlayError:-1"), events.list);
    }
}
