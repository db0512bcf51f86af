/*
 * Stand-in for the native-ad library (me.dt.nativeadlibary), which no registry serves: a loaded
 * native ad.
 */
package me.dt.nativeadlibary.ad.data;

public class BaseNativeAdData {
}
