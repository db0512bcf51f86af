package me.elrania.baseadlibrary.config.data;

import android.app.Activity;

import me.elrania.baseadlibrary.ad.data.EnumAdType;

/**
 * What an ad instance needs to initialise, load and play: the host activity, the SDK key, the
 * user, the placement, debug mode and the kind of ad.
 */
public class AdInstanceConfiguration {
    public Activity activity;
    public String key;
    public String userId;
    public String adPlacementId;
    public boolean isDebug;
    public EnumAdType adType;
}
