/*
 * Stand-in for the MoPub SDK, which no registry serves: the parameters of a load request (the
 * stand-in reads none of them).
 */
package com.mopub.mobileads;

import android.location.Location;

public class MoPubRewardedVideoManager {
    public static final class RequestParameters {
        public RequestParameters(String keywords, String userDataKeywords, Location location, String customerId) {
        }
    }
}
