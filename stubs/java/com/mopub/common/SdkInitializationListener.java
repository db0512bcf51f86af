/*
 * Stand-in for the MoPub SDK, which no registry serves: told when initialisation has finished.
 */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
