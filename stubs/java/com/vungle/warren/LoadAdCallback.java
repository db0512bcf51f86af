/*
 * Stand-in for the Vungle SDK, which no registry serves: the result of a load.
 */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
