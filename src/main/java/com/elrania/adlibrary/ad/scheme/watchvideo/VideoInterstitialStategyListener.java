/*
 * Callback contract for loading and playing video and interstitial ads. Most events carry the
 * AdInstanceConfiguration of one ad instance, while load errors carry an ErrorMsg.
 * onAdAllStartLoading and onAdAllFailed take no argument.
 */
package com.elrania.adlibrary.ad.scheme.watchvideo;

import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;
import me.elrania.baseadlibrary.exception.data.ErrorMsg;

public interface VideoInterstitialStategyListener {
    void onAdCached(AdInstanceConfiguration adInstanceConfiguration);

    void onAdLoadError(ErrorMsg errorMsg);

    void onAdStartLoading(AdInstanceConfiguration adInstanceConfiguration);

    void onAdAllStartLoading();

    void onAdAllFailed();

    void onAdShowing(AdInstanceConfiguration adInstanceConfiguration);

    void onAdClosed(AdInstanceConfiguration adInstanceConfiguration);

    void onAdComplete(AdInstanceConfiguration adInstanceConfiguration);

    void onAdClick(AdInstanceConfiguration adInstanceConfiguration);


    void onAdPlayError(AdInstanceConfiguration adInstanceConfiguration);


}
