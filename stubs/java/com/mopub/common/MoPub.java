/*
 * Stand-in for the MoPub SDK, which no registry serves: initialisation, which finishes in a later
 * main-Looper task, and the consent holder.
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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sInitialized = true;
                if (listener != null) listener.onInitializationFinished();
            }
        });
    }

    public static boolean isSdkInitialized() {
        return sInitialized;
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return sPersonalInfoManager;
    }
}
