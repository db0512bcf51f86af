/*
 * Stand-in for the native-ad library (me.dt.nativeadlibary), which no registry serves: starts the
 * library for one Application.
 */
package me.dt.nativeadlibary.config;

import android.app.Application;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class NativeAdLibManager {
    private static final Set<Application> sStarted = Collections.newSetFromMap(new WeakHashMap<Application, Boolean>());

    public static boolean isStarted(Application application) {
        return sStarted.contains(application);
    }

    public static class Builder {
        private final Application application;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setCountryCode(String countryCode) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public void start() {
            sStarted.add(application);
        }
    }
}
