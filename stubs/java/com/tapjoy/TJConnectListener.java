/*
 * Stand-in for the Tapjoy SDK, which no registry serves: the result of connect.
 */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
