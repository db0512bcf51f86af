/*
 * Stand-in for the MoPub SDK, which no registry serves: initialisation and the consent holder.
 * Ad services are not rebuilt here.
 */
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {
    private static boolean sInitialized = false;
    private static final PersonalInfoManager sPersonalInfoManager = new PersonalInfoManager();

    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        sInitialized = true;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitializationFinished();
                }
            });
        }
    }

    public static boolean isSdkInitialized() {
        return sInitialized;
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return sPersonalInfoManager;
    }
}
