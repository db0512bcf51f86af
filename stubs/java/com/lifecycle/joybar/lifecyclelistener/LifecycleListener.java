/*
 * Stand-in for the lifecycle-listener library (com.lifecycle.joybar), which no registry serves:
 * the callbacks a registered listener hears for its Activity.
 */
package com.lifecycle.joybar.lifecyclelistener;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onResume();

    void onPause();
}
