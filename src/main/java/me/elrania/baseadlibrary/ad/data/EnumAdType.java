package me.elrania.baseadlibrary.ad.data;

/**
 * The kind of ad an instance serves.
 */
public enum EnumAdType {
    AD_TYPE_VIDEO,
    AD_TYPE_INTERSTITIAL,
    AD_TYPE_NATIVE
}
