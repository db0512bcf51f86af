/*
 * Loads an ad configuration, first from a locally saved JSON string and then from a remote config
 * endpoint, and answers lookups over the parsed bean. initAdConfig sets the country, app type and
 * debug flag, parses any cached string, then starts an asynchronous GET whose response replaces
 * the bean and is saved back for later starts. Both paths unwrap the same envelope: a top-level
 * "data" string holding a "config" string that Gson maps to AdConfigBean. The getters read
 * adConfigBean as it is at call time, so until a load succeeds they return their fallback values.
 */
package com.elrania.adlibrary.adConfig

import android.content.Context
import android.util.Log
import com.elrania.adlibrary.ad.tool.ToolsForAd
import com.elrania.adlibrary.config.Resource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class AdConfigManager private constructor() {
    companion object {
        /**
         * Created once, on first access, under the lazy lock; the private constructor leaves this
         * as the only way to get an instance.
         */
        val instance: AdConfigManager by lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            {
                AdConfigManager()
            }
        )
    }

    /**
     * Null until a cached or downloaded config parses; every getter checks it and falls back when
     * it is null.
     */
    var adConfigBean: AdConfigBean? = null
    var isDebug = false
    var adConfigString = ""
    var countryCode = "US"//国家码
    var appType = "0"

    /*初始化广告配置*/
    fun initAdConfig(context: Context?, country: String?, appTypes: String?, debug: Boolean) {
        // Without a context neither the cache nor the request can run, so nothing is set, not even
        // the country or debug flag.
        if (context == null) {
            return
        }
        // Null and empty both fall back, so a country of "" sends cc=US in the query.
        countryCode = if (country == null || country == "") "US" else country
        appType = if (appTypes == null || appTypes == "") "0" else appTypes
        isDebug = debug
        adConfigString = ToolsForAd.getAdConfig(context)
        try {
            // An empty cache skips parsing, but the server fetch below still runs.
            if (!ToolsForAd.isEmpty(adConfigString)) {
                val dataObject = JSONObject(adConfigString)
                val data = dataObject.optString("data")
                val dataJsonObject = JSONObject(data)
                val config = dataJsonObject.optString("config")
                val gson = Gson()
                val typeToken = object : TypeToken<AdConfigBean>() {}
                val adConfig: AdConfigBean = gson.fromJson(config, typeToken.getType())
                adConfigBean = adConfig
            }
            // This call sits inside the try, so a cached string that fails to parse throws before
            // reaching it and no fetch is made on that call.
            getAdConfigFromServer(context)
        } catch (e: Exception) {
            Log.e("AdConfigLog", "initAdConfig Exception")
            e.printStackTrace()
        }
    }

    /**
     * Builds the query from the current countryCode and appType, so initAdConfig must set them
     * before this runs.
     */
    fun getAdConfigFromServer(context: Context) {
        val mOkHttpClient = OkHttpClient()
        val args = getArgs()
        val request: Request = Request.Builder().get().url(getUrl() + args).build()
        Log.d("AdConfigLog", "getAdConfigFromServer url " + getUrl() + getArgs())
        val call = mOkHttpClient.newCall(request)
        // The callback runs on an OkHttp worker thread, so adConfigBean and adConfigString change
        // off the caller's thread.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d("AdConfigLog", "getAdConfigFromServer onFailure " + e.message)
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A null body throws here and goes to the catch below, leaving the previous
                    // bean in place.
                    adConfigString = response.body()!!.string()
                    val dataObject = JSONObject(adConfigString)
                    val data = dataObject.optString("data")
                    val dataJsonObject = JSONObject(data)
                    val config = dataJsonObject.optString("config")
                    val gson = Gson()
                    val typeToken = object : TypeToken<AdConfigBean>() {}
                    val adConfig: AdConfigBean = gson.fromJson(config, typeToken.getType())
                    adConfigBean = adConfig
                    // Saved only after parsing succeeds, so a response that fails to parse never
                    // replaces the stored copy.
                    ToolsForAd.saveAdConfig(context, adConfigString)
                    Log.d("AdConfigLog", "getAdConfigFromServer onResponse $adConfigString")
                } catch (e: Exception) {
                    Log.e("AdConfigLog", "getAdConfigFromServer onResponse Exception " + e.message)
                    e.printStackTrace()
                }
            }
        })
    }

    /*封装 api*/
    fun getInterstitialPlacementId(
        adProviderType: String,
        adPosition: Int,
        trackUser: Boolean
    ): String {
        // Returns from the first entry matching both provider type and position. For example, a
        // type "A" entry with position 2 gives its trackPlacementId when trackUser is true. It
        // gives "" when there is no bean or no match.
        adConfigBean?.let {
            it.interstitialAdPlacement?.forEach { adEle ->
                if (adProviderType == adEle.adType) {
                    adEle.adPositionList.forEach { adPositionEle ->
                        if (adPositionEle.adPosition == adPosition) {
                            return if (trackUser) {
                                adPositionEle.trackPlacementId
                            } else {
                                adPositionEle.normalPlacementId
                            }
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * Same search as getInterstitialPlacementId, but over the video list.
     */
    fun getVideoPlacementId(
        adProviderType: String,
        adPosition: Int,
        trackUser: Boolean
    ): String {
        adConfigBean?.let {
            it.videoAdPlacementIdList?.forEach { adEle ->
                if (adProviderType == adEle.adType) {
                    adEle.adPositionList.forEach { adPositionEle ->
                        if (adPositionEle.adPosition == adPosition) {
                            return if (trackUser) {
                                adPositionEle.trackPlacementId
                            } else {
                                adPositionEle.normalPlacementId
                            }
                        }
                    }
                }
            }
        }
        return ""
    }

    fun getAdLimitWithPlacementId(
        placementId: String
    ): Int? {
        // A missing map counts as empty. An id absent from the map gives 0, while an id present
        // with a null value gives null.
        val adLimit = adConfigBean?.interstitialAdLimit ?: mapOf<String,Int?>()
        return if (adLimit.containsKey(placementId)) {
            adLimit[placementId]
        } else {
            0
        }
    }

    fun getVideoAdLimitWithPlacementId(
        placementId: String
    ): Int?{
        val adLimit = adConfigBean?.videoAdLimit?: mapOf<String,Int?>()
        return if (adLimit.containsKey(placementId)) {
            adLimit[placementId]
        } else {
            0
        }
    }

    fun getInterstitialLimitPeriodList(): String {
        return adConfigBean?.let {
            it.interstitialLimitPeriodList
        } ?: ""
    }

    fun getVideoLimitPeriodList(): String {
        return adConfigBean?.let {
            it.videoLimitPeriodList
        } ?: ""
    }

    fun getInterstitialAdEnable(): Int {
        // With no config loaded, interstitial ads report enabled as 1; the video getter below does
        // the same.
        return adConfigBean?.let {
            it.interstitialAdEnable
        } ?: 1
    }

    fun getVideoEnable(): Int {
        return adConfigBean?.let {
            it.videoAdEnable
        } ?: 1
    }

    /**
     * Falls back to Resource.UNITYADS_KEY both when no bean is loaded and when the bean's id is
     * empty.
     */
    val unityAdsGameID: String
        get() = adConfigBean?.let {
            if (!ToolsForAd.isEmpty(it.unityAdsGameID)) {
                it.unityAdsGameID
            } else {
                Resource.UNITYADS_KEY
            }
        } ?: Resource.UNITYADS_KEY

    fun getAdList(adPosition: String, adStyle: String): String {
        adConfigBean?.let {
            it.unitTypeList?.forEach { adEle ->
                if (adPosition == adEle.adPosition && adStyle == adEle.typeList) {
                    // adStyle must equal the entry's typeList to match. A style of "1" then
                    // selects the video list, and any other style selects the interstitial list.
                    return if ("1"==adStyle) {
                        adEle.videoTypeAdList
                    } else {
                        adEle.interstitialTypeAdList
                    }
                }
            }
        }
        return ""
    }

    fun getArgs(): String {
        // Only cc and appType vary; osType, group and source are fixed.
        return "?cc=$countryCode&appType=$appType&osType=2&group=ad&source=-1"
    }

    fun getUrl(): String {
        // isDebug is read each time a request URL is built, so it must be set before the fetch
        // starts.
        return if (isDebug) {
            "http://api-gateway-test.example:9230/config/client"
        } else {
            "https://gateway.example/config/client"
        }
    }
}
