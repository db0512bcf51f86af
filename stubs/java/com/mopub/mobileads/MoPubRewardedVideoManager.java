/*
 * Stand-in for the MoPub SDK, which no registry serves: the parameters of a load request.
 */
package com.mopub.mobileads;

import android.location.Location;

public class MoPubRewardedVideoManager {
    public static final class RequestParameters {
        public final String keywords;
        public final String userDataKeywords;
        public final Location location;
        public final String customerId;

        public RequestParameters(String keywords, String userDataKeywords, Location location, String customerId) {
            this.keywords = keywords;
            this.userDataKeywords = userDataKeywords;
            this.location = location;
            this.customerId = customerId;
        }
    }
}
