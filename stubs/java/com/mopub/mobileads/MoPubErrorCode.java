/*
 * Stand-in for the MoPub SDK, which no registry serves: why a load or a play failed.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    VIDEO_NOT_AVAILABLE
}
