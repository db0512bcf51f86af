/*
 * Pairs an ad instance's configuration with a message describing its load or play error.
 */
package me.elrania.baseadlibrary.exception.data;

import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;

/**
 * An error of one ad instance: its configuration and what went wrong.
 */
public class ErrorMsg {
    /**
     * May be null: playCacheAd reports a missing cached ad with no configuration.
     */
    private final AdInstanceConfiguration adInstanceConfiguration;
    private final String message;

    public ErrorMsg(AdInstanceConfiguration adInstanceConfiguration, String message) {
        this.adInstanceConfiguration = adInstanceConfiguration;
        this.message = message;
    }

    public AdInstanceConfiguration getAdInstanceConfiguration() {
        return adInstanceConfiguration;
    }

    public String getMessage() {
        return message;
    }
}
