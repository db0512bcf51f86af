package com.belledex.tzadmod;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elrania.adlibrary.ad.tool.ToolsForAd;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.dt.nativeadlibary.ad.ErrorMsg;
import me.dt.nativeadlibary.ad.data.BaseNativeAdData;
import me.elrania.baseadlibrary.ad.abstracts.AbstractAdInstanceService;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;
import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;

/** The host's part in tests: an Activity, a recording callback and a main Looper that runs. */
public final class TestHost {
    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main Looper until done holds; SDK callbacks may come from other threads. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs main Looper tasks one at a time until done holds, to see the state while an ad plays. */
    public static void stepUntil(BooleanSupplier done) {
        while (!done.getAsBoolean()) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) fail("nothing left to run");
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** A tzAdSdk as a host app sets it up: init with its activity, then the callback. */
    public static tzAdSdk sdk(Activity activity, tzAdCallback callback) {
        tzAdSdk sdk = new tzAdSdk();
        sdk.init(activity);
        sdk.setCallback(callback);
        return sdk;
    }

    /** initSdk on a start that finds the test configuration saved by an earlier run. */
    public static tzAdSdk initSdkWithSavedConfig(Events events) {
        Activity activity = activity();
        ToolsForAd.saveAdConfig(activity, config());
        tzAdSdk sdk = sdk(activity, events);
        sdk.initSdk("1", false);
        return sdk;
    }

    /** The configuration the server sends in tests: one provider a kind at position 0 (MoPub, Tapjoy). */
    public static String config() {
        try (InputStream in = TestHost.class.getResourceAsStream("/ad-config.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Hands an instance its configuration as the strategies do, and records its statuses. */
    public static List<EnumAdStatus> start(AbstractAdInstanceService instance, Activity activity, String key, String placementId) {
        AdInstanceConfiguration config = new AdInstanceConfiguration();
        config.activity = activity;
        config.key = key;
        config.userId = "user";
        config.adPlacementId = placementId;
        List<EnumAdStatus> statuses = watch(instance);
        instance.initializeConFig(activity.getApplicationContext(), config);
        return statuses;
    }

    /** Records each status an ad instance reports. */
    public static List<EnumAdStatus> watch(AbstractAdInstanceService instance) {
        List<EnumAdStatus> statuses = Collections.synchronizedList(new ArrayList<>());
        instance.setAdStatusListener((i, status, message) -> statuses.add(status));
        return statuses;
    }

    /** Records every event as "name:adType", and the placement of each onAdStartLoading and onAdCached. */
    public static class Events implements tzAdCallback {
        public final List<String> list = Collections.synchronizedList(new ArrayList<>());
        public final List<String> loadPlacements = Collections.synchronizedList(new ArrayList<>());

        public boolean has(String... events) {
            synchronized (list) {
                for (String e : events) if (!list.contains(e)) return false;
                return true;
            }
        }

        @Override public void onAdStartLoading(int adType, AdInstanceConfiguration config) {
            loadPlacements.add(config.adPlacementId);
            list.add("onAdStartLoading:" + adType);
        }
        @Override public void onAdCached(int adType, AdInstanceConfiguration config) {
            loadPlacements.add(config.adPlacementId);
            list.add("onAdCached:" + adType);
        }
        @Override public void onAdPlayError(int adType, AdInstanceConfiguration config) { list.add("onAdPlayError:" + adType); }
        @Override public void onAdLoadError(int adType, me.elrania.baseadlibrary.exception.data.ErrorMsg error) { list.add("onAdLoadError:" + adType); }
        @Override public void onAdClosed(int adType, AdInstanceConfiguration config) { list.add("onAdClosed:" + adType); }
        @Override public void onAdShowing(int adType, AdInstanceConfiguration config) { list.add("onAdShowing:" + adType); }
        @Override public void onAdComplete(int adType, AdInstanceConfiguration config) { list.add("onAdComplete:" + adType); }
        @Override public void onAdClick(int adType, AdInstanceConfiguration config) { list.add("onAdClick:" + adType); }
        @Override public void onNativeLoadFailed(ErrorMsg error) { list.add("onNativeLoadFailed"); }
        @Override public void onNativeLoadNoCacheFailed(ErrorMsg error) { list.add("onNativeLoadNoCacheFailed"); }
        @Override public void onNativeLoadSuccess(BaseNativeAdData data) { list.add("onNativeLoadSuccess"); }
        @Override public void onNativeClick(int adType) { list.add("onNativeClick"); }
        @Override public void onNativeImpression(int adType) { list.add("onNativeImpression"); }
    }
}
