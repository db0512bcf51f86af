/*
 * Stand-in for the MoPub SDK, which no registry serves: holds the user's GDPR consent.
 */
package com.mopub.common.privacy;

public class PersonalInfoManager {
    private boolean consentGranted = false;

    public void grantConsent() {
        consentGranted = true;
    }
}
