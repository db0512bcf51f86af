package com.elrania.adlibrary.adConfig

/**
 * The ad configuration as the server sends it, inside {"data":{"config":{...}}}. Every property
 * has a default, so a field the server leaves out reads as unset.
 */
class AdConfigBean(
    val interstitialAdPlacement: List<AdPlacement>? = null,
    val videoAdPlacementIdList: List<AdPlacement>? = null,
    val interstitialAdLimit: Map<String, Int?>? = null,
    val videoAdLimit: Map<String, Int?>? = null,
    val interstitialLimitPeriodList: String? = null,
    val videoLimitPeriodList: String? = null,
    val interstitialAdEnable: Int = 1,
    val videoAdEnable: Int = 1,
    val unityAdsGameID: String = "",
    val unitTypeList: List<UnitType>? = null
) {
    /** The placement ids of one ad provider type, by ad position. */
    class AdPlacement(val adType: String = "", val adPositionList: List<AdPosition> = emptyList())

    class AdPosition(val adPosition: Int = 0, val normalPlacementId: String = "", val trackPlacementId: String = "")

    /** The comma-separated provider types of one ad position; typeList is "1" (video) or "2" (interstitial). */
    class UnitType(
        val adPosition: String = "",
        val typeList: String = "",
        val videoTypeAdList: String = "",
        val interstitialTypeAdList: String = ""
    )
}
