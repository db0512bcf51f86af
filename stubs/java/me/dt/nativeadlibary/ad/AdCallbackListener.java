/*
 * Stand-in for the native-ad library (me.dt.nativeadlibary), which no registry serves: the events
 * of a native ad load.
 */
package me.dt.nativeadlibary.ad;

import android.view.View;

import me.dt.nativeadlibary.ad.data.BaseNativeAdData;

public interface AdCallbackListener {
    void onLoadFailed(ErrorMsg error);

    void onLoadNoCacheFailed(ErrorMsg error);

    void onLoadSuccess(BaseNativeAdData data);

    void onLoadSuccess(BaseNativeAdData data, View view);

    void onClick(int adType);

    void onImpression(int adType);
}
