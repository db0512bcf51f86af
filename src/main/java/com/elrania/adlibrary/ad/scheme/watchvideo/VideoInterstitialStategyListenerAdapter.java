/*
 * Implements every VideoInterstitialStategyListener callback with an empty body, so a listener can
 * extend it and override only the events it needs while the rest do nothing. A subclass that skips
 * an override silently ignores that event.
 */
package com.elrania.adlibrary.ad.scheme.watchvideo;

import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;
import me.elrania.baseadlibrary.exception.data.ErrorMsg;

public class VideoInterstitialStategyListenerAdapter implements VideoInterstitialStategyListener {
  @Override
  public void onAdCached(AdInstanceConfiguration adInstanceConfiguration) {

  }

  @Override
  public void onAdLoadError(ErrorMsg errorMsg) {

  }

  @Override
  public void onAdStartLoading(AdInstanceConfiguration adInstanceConfiguration) {

  }

  @Override
  public void onAdAllStartLoading() {

  }

  /**
   * Left empty, so a subclass that must react when every ad fails has to override it.
   */
  @Override
  public void onAdAllFailed() {

  }

  @Override
  public void onAdShowing(AdInstanceConfiguration adInstanceConfiguration) {

  }

  @Override
  public void onAdClosed(AdInstanceConfiguration adInstanceConfiguration) {

  }

  @Override
  public void onAdComplete(AdInstanceConfiguration adInstanceConfiguration) {

  }

  @Override
  public void onAdClick(AdInstanceConfiguration adInstanceConfiguration) {

  }

  @Override
  public void onAdPlayError(AdInstanceConfiguration adInstanceConfiguration) {

  }
}
