/*
 * Tests how a debug start gets its ad configuration over HTTP. setUp starts MockWebServer and sets
 * the JVM proxy properties to it, and tearDown clears them and stops the server. A start with the
 * server up fetches, saves and caches the answer. A start with the server down, or with an answer
 * that does not parse, keeps using the copy saved earlier. AdConfigManager is one instance for the
 * process, so tests that depend on a fresh fetch first clear its bean with setAdConfigBean(null).
 */
package com.elrania.adlibrary.adConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belledex.tzadmod.TestHost;
import com.belledex.tzadmod.tzAdSdk;
import com.elrania.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;
import com.elrania.adlibrary.ad.tool.ToolsForAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The config server stands behind an HTTP proxy that the JVM's settings point at MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigServerTest {
    private final MockWebServer server = new MockWebServer();
    private final Activity activity = TestHost.activity();
    private final TestHost.Events events = new TestHost.Events();
    private final AdConfigManager manager = AdConfigManager.Companion.getInstance();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so that later tests do not send requests to a server that is shut down.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    private tzAdSdk startInDebug() {
        tzAdSdk sdk = TestHost.sdk(activity, events);
        // Sends appType "7", which the request check expects in the query; the flag true selects
        // the debug start that fetches from the test gateway.
        sdk.initSdk("7", true);
        return sdk;
    }

    @Test
    public void debugStartFetchesSavesAndLoadsWithServerConfig() throws Exception {
        manager.setAdConfigBean(null);
        server.enqueue(new MockResponse().setBody(TestHost.config()));
        tzAdSdk sdk = startInDebug();
        // takeRequest waits at most five seconds and returns null when no request arrives.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getRequestLine(), request.getRequestLine().startsWith("GET http://api-gateway-test.example:9230/config/client?cc="));
        assertTrue(request.getRequestLine(), request.getRequestLine().contains("&appType=7&"));
        // Waits for both the saved copy to equal the served configuration and an onAdCached for
        // type 1.
        TestHost.idleUntil(() -> TestHost.config().equals(ToolsForAd.getAdConfig(activity)) && events.has("onAdCached:1"));

        sdk.preloadAd(1, 0);
        // A preload after the fetch loads placement "mopub-normal", the one the served
        // configuration gives.
        TestHost.idleUntil(() -> events.loadPlacements.contains("mopub-normal"));
    }

    @Test
    public void nextStartWithServerDownUsesSavedCopy() throws Exception {
        ToolsForAd.saveAdConfig(activity, TestHost.config());
        manager.setAdConfigBean(null);
        // Stopped before the start, so the fetch cannot connect and only the saved copy is
        // available.
        server.shutdown();
        startInDebug();
        // Checked without idling, so the placement from the saved copy is in place when initSdk
        // returns.
        assertEquals("mopub-normal", VideoInterstitialConfig.getInstance().getVideoPlacementId(118, 0));
    }

    @Test
    public void answerThatDoesNotParseKeepsSavedCopy() throws Exception {
        ToolsForAd.saveAdConfig(activity, TestHost.config());
        server.enqueue(new MockResponse().setBody("{\"data\":\"not a config\"}"));
        startInDebug();
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS) != null);
        // The manager already holds the raw answer as its configuration string.
        TestHost.idleUntil(() -> manager.getAdConfigString().startsWith("{\"data\":\"not"));
        // The sleep leaves time for any later save to happen before checking that the saved copy
        // is unchanged.
        Thread.sleep(200);
        assertEquals(TestHost.config(), ToolsForAd.getAdConfig(activity));
        assertEquals("mopub-normal", VideoInterstitialConfig.getInstance().getVideoPlacementId(118, 0));
    }
}
