/*
 * Stand-in for the Vungle SDK, which no registry serves: play events.
 */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface PlayAdCallback {
    void onAdStart(String placementId);

    void onAdEnd(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isClicked);

    void onError(String placementId, VungleException exception);

    void onAdClick(String placementId);

    void onAdLeftApplication(String placementId);

    void onAdRewarded(String placementId);
}
