/*
 * Stand-in for the Vungle SDK, which no registry serves: play settings (none are read here).
 */
package com.vungle.warren;

public class AdConfig {
}
