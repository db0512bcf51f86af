/*
 * Stand-in for the MoPub SDK, which no registry serves: the log levels.
 */
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel {
        DEBUG,
        INFO
    }
}
