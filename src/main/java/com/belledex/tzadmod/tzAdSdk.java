/*
 * Wraps a video/interstitial strategy library and a native ad library behind int-typed calls, and
 * relays their events to one tzAdCallback. init must run first: it creates the native builder and
 * an overlay container on the Activity window. initSdk then configures both strategies, registers
 * _videoListener with them and starts the native library. Play, preload and native calls are run
 * on the Activity's UI thread. Every library event is re-posted through tzUtils.getHandler()
 * before it reaches _callback.
 */
package com.belledex.tzadmod;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elrania.adlibrary.ad.scheme.watchvideo.InterstitialStrategyManager;
import com.elrania.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;
import com.elrania.adlibrary.ad.scheme.watchvideo.VideoInterstitialStategyListener;
import com.elrania.adlibrary.ad.scheme.watchvideo.WatchVideoStrategy;
import com.elrania.adlibrary.utils.VideoInterstitialConfigManager;
import com.belledex.tzbasemod.SdkClass;
import com.belledex.tzbasemod.tzUtils;

import me.elrania.baseadlibrary.ad.abstracts.AbstractAdPlayCallbackListener;
import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;
import me.elrania.baseadlibrary.exception.data.ErrorMsg;
import me.dt.nativeadlibary.ad.AdCallbackListener;
import me.dt.nativeadlibary.ad.data.BaseNativeAdData;
import me.dt.nativeadlibary.config.NativeAdLibManager;
import me.dt.nativeadlibary.manager.AdCenterManager;

public class tzAdSdk extends SdkClass
{
    /**
     * Read inside each posted runnable, not when the event fires, so a callback set to null before
     * the runnable runs drops that event.
     */
    private tzAdCallback _callback = null;

    /**
     * Created in init and started in initSdk, so initSdk needs init to have run.
     */
    private NativeAdLibManager.Builder _builder = null;
    private AdCenterManager _manager = new AdCenterManager();
    /**
     * Overlay attached to the window decor view in init. Native ads are loaded into it and cleared
     * from it.
     */
    private RelativeLayout _container = null;

    // Maps the library's ad type to 1 (video), 2 (interstitial) or -1 (other).
    private int switchAdType(AdInstanceConfiguration config)
    {
        // config must be non-null, or reading adType throws. onAdLoadError passes the
        // configuration taken from its ErrorMsg.
        switch (config.adType) {
            case AD_TYPE_VIDEO:
                return 1;
            case AD_TYPE_INTERSTITIAL:
                return 2;
        }
        return -1;
    }

    /**
     * One listener instance is registered with both the video and interstitial strategies in
     * initSdk, so switchAdType is what tells their events apart.
     */
    private VideoInterstitialStategyListener _videoListener = new VideoInterstitialStategyListener()
    {
        // The aggregate start and all-failed events are not forwarded to _callback.
        @Override
        public void onAdAllStartLoading() {
        }

        @Override
        public void onAdAllFailed() {
        }

        @Override
        public void onAdShowing(final AdInstanceConfiguration config) {
            Log.d("android callback ", "onAdShowing");
            // The type is computed on the library's thread before posting; only the int and config
            // are captured for the runnable.
            final int adType = switchAdType(config);
            tzUtils.getHandler().post(new Runnable(){
                @Override
                public void run() {
                    if (_callback != null)
                        _callback.onAdShowing(adType, config);
                }
            });
        }

        @Override
        public void onAdClosed(final AdInstanceConfiguration config) {
            Log.d("android callback ", "onAdClosed");
            final int adType = switchAdType(config);
            tzUtils.getHandler().post(new Runnable(){
                @Override
                public void run() {
                    if (_callback != null)
                        _callback.onAdClosed(adType, config);
                }
            });
        }

        @Override
        public void onAdCached(final AdInstanceConfiguration config) {
            Log.d("android callback ", "onAdCached");
            final int adType = switchAdType(config);
            tzUtils.getHandler().post(new Runnable(){
                @Override
                public void run() {
                    if (_callback != null)
                        _callback.onAdCached(adType, config);
                }
            });
        }

        @Override
        public void onAdStartLoading(final AdInstanceConfiguration config) {
            Log.d("android callback ", "onAdStartLoading");
            final int adType = switchAdType(config);
            tzUtils.getHandler().post(new Runnable(){
                @Override
                public void run() {
                    if (_callback != null)
                        _callback.onAdStartLoading(adType, config);
                }
            });
        }

        @Override
        public void onAdComplete(final AdInstanceConfiguration config) {
            Log.d("android callback ", "onAdComplete");
            final int adType = switchAdType(config);
            tzUtils.getHandler().post(new Runnable(){
                @Override
                public void run() {
                    if (_callback != null)
                        _callback.onAdComplete(adType, config);
                }
            });
        }

        @Override
        public void onAdPlayError(final AdInstanceConfiguration config) {
            Log.d("android callback ", "onAdPlayError");
            final int adType = switchAdType(config);
            tzUtils.getHandler().post(new Runnable(){
                @Override
                public void run() {
                    if (_callback != null)
                        _callback.onAdPlayError(adType, config);
                }
            });
        }

        @Override
        public void onAdLoadError(final ErrorMsg error) {
            Log.d("android callback ", "onAdLoadError");
            // The type comes from the configuration inside the error, but the callback receives
            // the whole ErrorMsg.
            final int adType = switchAdType(error.getAdInstanceConfiguration());
            tzUtils.getHandler().post(new Runnable(){
                @Override
                public void run() {
                    if (_callback != null)
                        _callback.onAdLoadError(adType, error);
                }
            });
        }

        @Override
        public void onAdClick(final AdInstanceConfiguration config) {
            Log.d("android callback ", "onAdClick");
            final int adType = switchAdType(config);
            tzUtils.getHandler().post(new Runnable(){
                @Override
                public void run() {
                    if (_callback != null)
                        _callback.onAdClick(adType, config);
                }
            });
        }
    };

    /**
     * Passed to every AdCenterManager.load call in loadNative. It forwards native events without
     * mapping their int type.
     */
    private AdCallbackListener _nativeListener = new AdCallbackListener()
    {
        @Override
        public void onLoadFailed(final me.dt.nativeadlibary.ad.ErrorMsg error) {
            Log.d("native callback ", "onLoadFailed");
            tzUtils.getHandler().post(new Runnable(){
                @Override
                public void run() {
                    if (_callback != null)
                        _callback.onNativeLoadFailed(error);
                }
            });
        }

        @Override
        public void onLoadNoCacheFailed(final me.dt.nativeadlibary.ad.ErrorMsg error) {
            Log.d("native callback ", "onLoadNoCacheFailed");
            tzUtils.getHandler().post(new Runnable(){
                @Override
                public void run() {
                    if (_callback != null)
                        _callback.onNativeLoadNoCacheFailed(error);
                }
            });
        }

        @Override
        public void onLoadSuccess(final BaseNativeAdData data) {
            Log.d("native callback ", "onLoadSuccess");
            tzUtils.getHandler().post(new Runnable(){
                @Override
                public void run() {
                    if (_callback != null)
                        _callback.onNativeLoadSuccess(data);
                }
            });
        }

        // This overload reports the same as the one-argument form. The supplied view is not passed
        // on, because native views are placed in _container by the load call.
        @Override
        public void onLoadSuccess(final BaseNativeAdData data, View view) {
            Log.d("native callback ", "onLoadSuccess1");
            tzUtils.getHandler().post(new Runnable(){
                @Override
                public void run() {
                    if (_callback != null)
                        _callback.onNativeLoadSuccess(data);
                }
            });
        }

        @Override
        public void onClick(final int adType) {
            Log.d("native callback ", "onClick");
            tzUtils.getHandler().post(new Runnable(){
                @Override
                public void run() {
                    if (_callback != null)
                        _callback.onNativeClick(adType);
                }
            });
        }

        @Override
        public void onImpression(final int adType) {
            Log.d("native callback ", "onImpression");
            tzUtils.getHandler().post(new Runnable(){
                @Override
                public void run() {
                    if (_callback != null)
                        _callback.onNativeImpression(adType);
                }
            });
        }
    };

    @Override
    public void init(Context context){
        super.init(context);

        // The application context is used for the builder, which lives as long as the app does.
        Application app = (Application) context.getApplicationContext();
        _builder = new NativeAdLibManager.Builder(app);
        _container = new RelativeLayout(context);
        // context must be an Activity, or this cast throws. The window decor view is a
        // FrameLayout, so the container added here lies over the whole window.
        FrameLayout contentView = (FrameLayout) ((Activity)context).getWindow().getDecorView();
        contentView.addView(_container);
    }

    public void setCallback(tzAdCallback callback) {
        _callback = callback;
    }

    /**
     * Unknown types return false, for example isAdLoaded(-1) or isAdLoaded(3).
     */
    public boolean isAdLoaded(int adType) {
        switch (adType) {
            case 1:
                return WatchVideoStrategy.getInstance().isCachedVideo();
            case 2:
                return InterstitialStrategyManager.getInstance().isAdLoaded();
        }
        return false;
    }

    /**
     * pos is used only for interstitials (type 2). Video pre-caching takes no position, and any
     * other type does nothing.
     */
    public void preloadAd(final int type, final int pos) {
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 1: {
                        WatchVideoStrategy.getInstance().preCache();
                        break;
                    }
                    case 2: {
                        InterstitialStrategyManager.getInstance().load(pos);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Each type plays from cache when one is ready, otherwise it loads and plays in one step. For
     * example, playAd(1, 3) with no cached video calls loadAndPlay with pos 3.
     */
    public void playAd(final int type, final int pos) {
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 1: {
                        if (WatchVideoStrategy.getInstance().isCachedVideo()) {
                            WatchVideoStrategy.getInstance().playCachedVideo(pos);
                        } else {
                            WatchVideoStrategy.getInstance().loadAndPlay((Activity) getContext(), pos);
                        }
                        break;
                    }
                    case 2: {
                        if (InterstitialStrategyManager.getInstance().isAdLoaded()) {
                            // The anonymous listener only delegates to its base class and adds no
                            // forwarding of its own.
                            InterstitialStrategyManager.getInstance().playCacheAd(new AbstractAdPlayCallbackListener() {
                                @Override
                                public void onAdPlayError(ErrorMsg error) {
                                    super.onAdPlayError(error);
                                }
                            }, pos);
                        }
                        else {
                            InterstitialStrategyManager.getInstance().loadAndPlay(pos);
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Work runs on the UI thread in a fixed order. The shared config is initialised first, then
     * each strategy is initialised and given _videoListener before its first preCache or load.
     * That way events from those first requests reach _callback.
     */
    public void initSdk(final String apptype, final boolean isDebug) {
        // The returned handler is not used here; the call happens on the calling thread before the
        // UI-thread work is posted.
        tzUtils.getHandler();
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The country code from tzUtils and the apptype given here configure both the
                // video and interstitial strategies.
                VideoInterstitialConfigManager.initVideoInterstitialConfig(tzUtils.getCountryCode(), apptype, getContext().getApplicationContext(), isDebug);
                WatchVideoStrategy.getInstance().init((Activity) getContext(), 0);
                WatchVideoStrategy.getInstance().registerWatchVideoStategyManagerListener(_videoListener);
                WatchVideoStrategy.getInstance().preCache();
                InterstitialStrategyManager.getInstance().init((Activity) getContext(), 0);
                InterstitialStrategyManager.getInstance().setWatchVideoStategyManagerListener(_videoListener);
                InterstitialStrategyManager.getInstance().load(0);

                // The native library is started with a fixed country code rather than the tzUtils
                // value used above.
                _builder.setCountryCode("cn")
                        .setDebug(isDebug)
                        .start();
            }
        });
    }

    /**
     * Unlike the other calls, this runs on the caller's thread without posting to the UI thread.
     */
    public void setTrackUser(boolean track) {
        VideoInterstitialConfig.getInstance().setTrackUser(track);
    }

    /**
     * The Activity is captured once, so the posted load uses the same Activity that ran it.
     * Results arrive through _nativeListener.
     */
    public void loadNative(final int ver, final int slot) {
        final Activity activity = (Activity)getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _manager.load(activity, ver, slot, _container, _nativeListener);
            }
        });
    }

    public void hideNative() {
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the container's children are removed, so the container stays attached and
                // the next loadNative reuses it.
                _container.removeAllViews();
            }
        });
    }
}
