/*
 * Stand-in for the Tapjoy SDK, which no registry serves: why a request failed.
 */
package com.tapjoy;

public class TJError {
    public final String message;

    public TJError(String message) {
        this.message = message;
    }
}
