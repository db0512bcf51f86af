/*
 * Stand-in for the Tapjoy SDK, which no registry serves: a purchase or reward request.
 */
package com.tapjoy;

public interface TJActionRequest {
}
