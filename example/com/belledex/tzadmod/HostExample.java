/*
 * Drives one tzAdSdk through a host's calls in order, inside a Robolectric activity, and prints
 * each step's name followed by the events its PrintingCallback receives. The sdk gets the activity
 * through init before anything else. The callback is set before the first step, so the calls made
 * before initSdk are reported too. Every call goes through step, which runs it and then idles the
 * main Looper, so events posted back to the main thread print under the step that caused them.
 */
package com.belledex.tzadmod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.dt.nativeadlibary.ad.ErrorMsg;
import me.dt.nativeadlibary.ad.data.BaseNativeAdData;
import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;

/**
 * The start: does a host app's part, with Robolectric as the host, and prints every event the
 * module reports. Not a test: the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final tzAdSdk sdk = new tzAdSdk();
        sdk.init(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Takes the decor view's last child as the container whose child count the later prints
        // report; which view that is depends on the activity's layout after sdk.init.
        ViewGroup container = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        System.out.println("native container attached to window: " + container.isAttachedToWindow());
        sdk.setCallback(new PrintingCallback());

        // Runs before initSdk, so its printed events show how the module answers a native load
        // made before initialisation.
        step("loadNative before initSdk", () -> sdk.loadNative(1, 1));
        step("initSdk(\"1\", debug)", () -> sdk.initSdk("1", true));
        step("preloadAd video and interstitial", () -> {
            sdk.preloadAd(1, 0);
            sdk.preloadAd(2, 0);
        });
        // Printed straight after the preload step, so it shows only what became ready within that
        // step's second of idling.
        System.out.println("isAdLoaded(1) = " + sdk.isAdLoaded(1) + ", isAdLoaded(2) = " + sdk.isAdLoaded(2));
        step("playAd video", () -> sdk.playAd(1, 0));
        step("playAd interstitial", () -> sdk.playAd(2, 0));
        step("loadNative", () -> sdk.loadNative(1, 1));
        System.out.println("native views in container: " + container.getChildCount());
        // Clicks the container's first child; getChildAt(0) is null when loadNative added no view,
        // and the step then throws.
        step("click the native ad", () -> container.getChildAt(0).performClick());
        step("hideNative", sdk::hideNative);
        // Counted again after hideNative, to compare with the count printed before the click.
        System.out.println("native views in container: " + container.getChildCount());
    }

    /** Runs one step, then lets the main Looper run for a second so its events show. */
    private static void step(String name, Runnable action) throws InterruptedException {
        System.out.println("== " + name);
        action.run();
        // 100 rounds of an idle plus a 10 ms sleep give about one second; each idle runs what is
        // queued on the main Looper, and the sleeps let work on other threads post results that
        // the next idle runs.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static class PrintingCallback implements tzAdCallback {
        private static void print(String event) {
            System.out.println("   " + event);
        }

        /**
         * A null configuration adds nothing, so an event without one prints only its adType.
         */
        private static String describe(AdInstanceConfiguration config) {
            return config == null ? "" : " placement=" + config.adPlacementId;
        }

        @Override public void onAdStartLoading(int adType, AdInstanceConfiguration config) { print("onAdStartLoading adType=" + adType + describe(config)); }
        @Override public void onAdCached(int adType, AdInstanceConfiguration config) { print("onAdCached adType=" + adType + describe(config)); }
        @Override public void onAdPlayError(int adType, AdInstanceConfiguration config) { print("onAdPlayError adType=" + adType + describe(config)); }
        /**
         * Takes the base library's ErrorMsg, named in full because the imported ErrorMsg is the
         * native library's type used by the native callbacks below.
         */
        @Override public void onAdLoadError(int adType, me.elrania.baseadlibrary.exception.data.ErrorMsg error) {
            print("onAdLoadError adType=" + adType + describe(error.getAdInstanceConfiguration()) + " " + error.getMessage());
        }
        @Override public void onAdClosed(int adType, AdInstanceConfiguration config) { print("onAdClosed adType=" + adType + describe(config)); }
        @Override public void onAdShowing(int adType, AdInstanceConfiguration config) { print("onAdShowing adType=" + adType + describe(config)); }
        @Override public void onAdComplete(int adType, AdInstanceConfiguration config) { print("onAdComplete adType=" + adType + describe(config)); }
        @Override public void onAdClick(int adType, AdInstanceConfiguration config) { print("onAdClick adType=" + adType + describe(config)); }
        @Override public void onNativeLoadFailed(ErrorMsg error) { print("onNativeLoadFailed " + error.getMessage()); }
        @Override public void onNativeLoadNoCacheFailed(ErrorMsg error) { print("onNativeLoadNoCacheFailed " + error.getMessage()); }
        @Override public void onNativeLoadSuccess(BaseNativeAdData data) { print("onNativeLoadSuccess"); }
        @Override public void onNativeClick(int adType) { print("onNativeClick"); }
        @Override public void onNativeImpression(int adType) { print("onNativeImpression"); }
    }
}
