/*
 * Stand-in for the native-ad library (me.dt.nativeadlibary), which no registry serves. Ad
 * services are not rebuilt: once the library is started, a load always fills the container with
 * one plain placeholder view, then reports the load and an impression (posted to the main
 * Looper); a click on the view reports onClick.
 */
package me.dt.nativeadlibary.manager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.dt.nativeadlibary.ad.AdCallbackListener;
import me.dt.nativeadlibary.ad.ErrorMsg;
import me.dt.nativeadlibary.ad.data.BaseNativeAdData;
import me.dt.nativeadlibary.config.NativeAdLibManager;

public class AdCenterManager {
    public static final int PLACEHOLDER_AD_TYPE = 0;

    public void load(Activity activity, int ver, int slot, ViewGroup container, final AdCallbackListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!NativeAdLibManager.isStarted(activity.getApplication())) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadFailed(new ErrorMsg("native ad library not started"));
                }
            });
            return;
        }
        final TextView view = new TextView(activity);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0, 90, 160));
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(PLACEHOLDER_AD_TYPE);
            }
        });
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadSuccess(new BaseNativeAdData(), view);
                listener.onImpression(PLACEHOLDER_AD_TYPE);
            }
        });
    }
}
