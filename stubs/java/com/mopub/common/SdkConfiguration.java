/*
 * Stand-in for the MoPub SDK, which no registry serves: the settings handed to initializeSdk.
 */
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

public class SdkConfiguration {
    public final String adUnitId;
    public final MoPubLog.LogLevel logLevel;
    public final boolean legitimateInterestAllowed;

    private SdkConfiguration(Builder builder) {
        adUnitId = builder.adUnitId;
        logLevel = builder.logLevel;
        legitimateInterestAllowed = builder.legitimateInterestAllowed;
    }

    public static class Builder {
        private final String adUnitId;
        private MoPubLog.LogLevel logLevel = MoPubLog.LogLevel.INFO;
        private boolean legitimateInterestAllowed = false;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder withLegitimateInterestAllowed(boolean allowed) {
            this.legitimateInterestAllowed = allowed;
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
