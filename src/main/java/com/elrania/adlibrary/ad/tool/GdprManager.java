package com.elrania.adlibrary.ad.tool;

import com.mopub.common.MoPub;

/**
 * Hands the user's GDPR consent to the ad networks that ask for it.
 */
public class GdprManager {
    private static final GdprManager INSTANCE = new GdprManager();

    public static GdprManager getInstance() {
        return INSTANCE;
    }

    public void setMopubGdprEnable() {
        MoPub.getPersonalInformationManager().grantConsent();
    }
}
