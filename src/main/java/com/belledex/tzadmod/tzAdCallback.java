/*
 * Receives ad events on the callback side of tzAdSdk. Video and interstitial events carry
 * tzAdSdk's mapped type (1 video, 2 interstitial, -1 other), while native events carry
 * native-library objects or that library's own int type.
 */
package com.belledex.tzadmod;

import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;
import me.elrania.baseadlibrary.exception.data.ErrorMsg;
import me.dt.nativeadlibary.ad.data.BaseNativeAdData;

public interface tzAdCallback
{
    void onAdStartLoading(int adType, AdInstanceConfiguration config);
    void onAdCached(int adType, AdInstanceConfiguration config);
    void onAdPlayError(int adType, AdInstanceConfiguration config);
    /**
     * Load errors carry the base library's ErrorMsg instead of a configuration.
     */
    void onAdLoadError(int adType, ErrorMsg error);
    void onAdClosed(int adType, AdInstanceConfiguration config);
    void onAdShowing(int adType, AdInstanceConfiguration config);
    void onAdComplete(int adType, AdInstanceConfiguration config);
    void onAdClick(int adType, AdInstanceConfiguration config);

    /**
     * This ErrorMsg is the native library's class, a different type from the one in onAdLoadError,
     * so it is written fully qualified.
     */
    void onNativeLoadFailed(me.dt.nativeadlibary.ad.ErrorMsg error);
    void onNativeLoadNoCacheFailed(me.dt.nativeadlibary.ad.ErrorMsg error);
    void onNativeLoadSuccess(BaseNativeAdData data);
    void onNativeClick(int adType);
    void onNativeImpression(int adType);
}
