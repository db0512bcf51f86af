/*
 * Stand-in for the lifecycle-listener library (com.lifecycle.joybar), which no registry serves:
 * null checks that throw.
 */
package com.lifecycle.joybar.lifecyclelistener.util;

public class CheckUtils {
    public static <T> T checkNotNull(T value) {
        return checkNotNull(value, "value cannot be null");
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
