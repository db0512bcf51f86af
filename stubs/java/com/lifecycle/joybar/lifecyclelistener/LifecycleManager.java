/*
 * Stand-in for the lifecycle-listener library (com.lifecycle.joybar), which no registry serves:
 * forwards one Activity's start, stop, resume and pause to a listener through the Application's
 * activity lifecycle callbacks.
 */
package com.lifecycle.joybar.lifecyclelistener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class LifecycleManager {
    public LifecycleManager(String tag) {
    }

    public void registerLifecycleListener(final Activity activity, final LifecycleListener listener) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
                if (a == activity) listener.onStart();
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity) listener.onResume();
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) listener.onPause();
            }

            @Override
            public void onActivityStopped(Activity a) {
                if (a == activity) listener.onStop();
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        });
    }
}
