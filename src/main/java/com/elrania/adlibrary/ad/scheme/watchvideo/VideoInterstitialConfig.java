/*
 * Resolves ad settings for video and interstitial placements, reading remote values from
 * AdConfigManager and falling back to built-in defaults when a value comes back missing, zero or
 * empty. Callers get the single instance through getInstance. They then ask for the ordered
 * provider list of a position, the placement id for each provider, and the play count limits per
 * placement or provider. Default app ids and placement ids start empty and must be supplied
 * through the setters before lookups need them. The per-key play period map is parsed from a comma
 * string and loaded from remote config on first demand.
 */
package com.elrania.adlibrary.ad.scheme.watchvideo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.elrania.adlibrary.ad.tool.ToolsForAd;
import com.elrania.adlibrary.adConfig.AdConfigManager;
import com.elrania.adlibrary.utils.VideoInterstitialConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrania.baseadlibrary.config.data.VideoAdInstancePlayTimesData;

public class VideoInterstitialConfig {
    private static final String TAG = "AdConfigLog Config";
    /**
     * Used in place of a remote video limit of 0.
     */
    private static final int DEFAULT_VIDEO_COUNT_LIMIT = 5;
    private static final int DEFAULT_INTERSTITIAL_COUNT_LIMIT = 5;  // 插屏广告默认次数限制
    /**
     * Fallback period returned by getVideoLimitPeriod for any key absent from videoLimitPeriodMap.
     */
    private int videoLimitPeriod = 18;
    /**
     * Filled by setVideoLimitPeriodMap; while it stays empty, every getVideoLimitPeriod call asks
     * AdConfigManager again.
     */
    private HashMap<Integer, Integer> videoLimitPeriodMap = new HashMap<>();
    private String userId = "userId";
    private SparseArray<String> defaultAppIdMap = new SparseArray<>();
    /**
     * Fallback placement ids keyed by provider type, used when remote config yields an empty id;
     * replaced wholesale by setDefaultPlacementId.
     */
    private SparseArray<String> defaultPlacementId = new SparseArray<>();
    private SparseArray<Map<String, Object>> defaultExtraMapData = new SparseArray<>();
    /**
     * No code here assigns it after construction, so getTotalLimit and getVideoLimitPlayTimes
     * report Integer.MAX_VALUE.
     */
    private int totalLimit = Integer.MAX_VALUE;
    /**
     * Passed to both placement id lookups; false until setTrackUser changes it.
     */
    private boolean isTrackUser = false;

    private static final int DEFAULT_ALLOW_PLAY_EXCEPTION_LIMIT_TIMES = 200;   // 允许播放异常次数
    private static final long DEFAULT_ALLOW_PLAY_MIN_DURATION = 5000L;   // 允许播放最少时长


    /**
     * The JVM initialises this nested holder only when getInstance first touches it, so the
     * instance is created lazily and once, without explicit locking.
     */
    private static class VideoInterstitialConfigHolder {

        public static VideoInterstitialConfig INSTANCE = new VideoInterstitialConfig();
    }


    private VideoInterstitialConfig() {

    }

    public static VideoInterstitialConfig getInstance() {
        return VideoInterstitialConfigHolder.INSTANCE;
    }

    /**
     * Bundles the play count limit and period for one position; the position becomes a string key
     * for the limit, so position 3 looks up the limit under "3" and the period under key 3.
     */
    public VideoAdInstancePlayTimesData getVideoAdInstancePlayTimesData(int adPosition){
        return new VideoAdInstancePlayTimesData(getVideoAdLimitWithAdProviderType(adPosition+""),getVideoLimitPeriod(adPosition));
    }

    public int getVideoLimitPlayTimes(Context context) {
        return getTotalLimit();
    }

    /**
     * 根据广告位获取视频广告商列表
     * @param adPosition
     * @return 视频广告商类型列表，视频广告关闭时为空
     */
    public List<Integer> getVideoAdListWithPosition(int adPosition){
        // A flag of 0 returns an empty list, which callers read as video being off; the default
        // providers below are not added in that case.
        if(AdConfigManager.Companion.getInstance().getVideoEnable() == 0){
            Log.i(TAG, "getVideoAdListWithPosition getVideoEnable 0 not show");
            return new ArrayList<>();
        }
        // The second argument "1" selects the video list, while the interstitial lookup passes
        // "2".
        String adListString = AdConfigManager.Companion.getInstance().getAdList(adPosition +"", "1");
        Log.i(TAG,"getVideoAdListWithPosition adListString = " + adPosition + " adList = " + adListString);
        List<Integer> adList = getAdList(adListString);

        // 未配置时使用默认广告列表
        if(adList.size() == 0){
            // Fallback providers are added in this fixed order, and the returned list is mutable.
            adList.add(VideoInterstitialConfigManager.MOPUB_VIDEO);
            adList.add(VideoInterstitialConfigManager.VUNGLE_VIDEO);
            adList.add(VideoInterstitialConfigManager.UNITYADS_VIDEO);
        }

        Log.i(TAG,"getVideoAdListWithPosition adPosition = " + adPosition + " adList = " + adList);
        return adList;
    }

    /**
     * 根据广告位获取插屏广告商列表
     * @param adPosition
     * @return 插屏广告商类型列表，插屏广告关闭时为空
     */
    public List<Integer> getInterstitialAdListWithPosition(int adPosition){
        // Same gate as the video list, but on the interstitial enable flag.
        if(AdConfigManager.Companion.getInstance().getInterstitialAdEnable() == 0){
            Log.i(TAG, "getInterstitialAdListWithPosition getVideoEnable 0 not show");
            return new ArrayList<>();
        }
        String adListString = AdConfigManager.Companion.getInstance().getAdList(adPosition +"", "2");
        Log.i(TAG,"getInterstitialAdListWithPosition adListString = " + adPosition + " adList = " + adListString);
        List<Integer> adList = getAdList(adListString);

        // 未配置时使用默认广告列表
        if(adList.size() == 0){
            adList.add(VideoInterstitialConfigManager.TAPJOY_INTERSTITIAL);
            adList.add(VideoInterstitialConfigManager.VUNGLE_INTERSTITIAL);
            adList.add(VideoInterstitialConfigManager.UNITYADS_INTERSTITIAL);
        }

        Log.i(TAG,"getInterstitialAdListWithPosition adPosition = " + adPosition + " adList = " + adList);
        return adList;
    }

    /**
     * Splits a comma-separated string of provider type numbers, so "3,7,12" gives [3, 7, 12] and
     * an empty input gives an empty mutable list. Each piece goes through Integer.parseInt, so a
     * piece with spaces or letters, such as in "3, 7", throws NumberFormatException.
     */
    public List<Integer> getAdList(String adListString) {
        List<Integer> adList = new ArrayList<>();

        if(!ToolsForAd.isEmpty(adListString)){
            String[] adProviderTypeString = adListString.split(",");

            for (String typeString : adProviderTypeString){
                int type = Integer.parseInt(typeString);
                adList.add(type);
            }
        }

        Log.i(TAG,"getAdList = " + Arrays.toString(adList.toArray()));
        return adList;
    }

    /**
     * Prefers the remote id for this provider and position; an empty result falls back to
     * defaultPlacementId by provider type, and SparseArray returns null when that has no entry
     * either.
     */
    public String getInterstitialPlacementId(int adProviderType, int adPosition) {
        String placementId = AdConfigManager.Companion.getInstance().getInterstitialPlacementId(adProviderType+"", adPosition,isTrackUser);
        if (ToolsForAd.isEmpty(placementId)) {
            placementId = defaultPlacementId.get(adProviderType);
        }

        Log.d(TAG, "getInterstitialPlacementId   adProviderType = " + adProviderType +"  adPosition = " + adPosition
        + "  placementId = " + placementId);
        return placementId;
    }

    /**
     * Same fallback as getInterstitialPlacementId, but through the video lookup of
     * AdConfigManager.
     */
    public String getVideoPlacementId(int adProviderType, int adPosition) {
        String placementId = AdConfigManager.Companion.getInstance().getVideoPlacementId(adProviderType+"", adPosition, isTrackUser);
        if (ToolsForAd.isEmpty(placementId)) {
            placementId = defaultPlacementId.get(adProviderType);
        }

        Log.d(TAG, "getVideoPlacementId   adProviderType = " + adProviderType +"  adPosition = " + adPosition
                + "  placementId = " + placementId);
        return placementId;
    }

    public int getInterstitialAdLimitWithPlacementId(String placementId){
        int adLimit = AdConfigManager.Companion.getInstance().getAdLimitWithPlacementId(placementId);
        // A remote value of 0 is treated as not configured, so a stored 0 cannot mean zero plays;
        // it becomes 5.
        if(adLimit == 0){
            adLimit = DEFAULT_INTERSTITIAL_COUNT_LIMIT;
            Log.d(TAG, "插屏广告按placementId取广告次数 暂未配置 用默认值 placementId =" + placementId +
                    " adLimit = " + DEFAULT_INTERSTITIAL_COUNT_LIMIT);
        }else{
            Log.d(TAG, "插屏广告按placementId取广告次数getInterstitialAdLimitWithPlacementId placementId =" + placementId +
                    " adLimit = " + adLimit);
        }

        return adLimit;
    }

    public int getInterstitialAdLimitWithAdProviderType(String type){
        // Passes the provider type string as the key into the same placement id limit lookup.
        int adLimit = AdConfigManager.Companion.getInstance().getAdLimitWithPlacementId(type);
        if(adLimit == 0){
            adLimit = DEFAULT_INTERSTITIAL_COUNT_LIMIT;
            Log.d(TAG, "插屏广告按广告商取广告次数 暂未配置 用默认值 adProviderType =" + type +
                    " adLimit = " + DEFAULT_INTERSTITIAL_COUNT_LIMIT);
        }else{
            Log.d(TAG, "插屏广告按广告商取广告次数 getInterstitialAdLimitWithAdProviderType adProviderType =" + type +
                    " adLimit = " + adLimit);
        }

        return adLimit;
    }

    public int getVideoAdLimitWithPlacementId(String placementId){
        int adLimit = AdConfigManager.Companion.getInstance().getVideoAdLimitWithPlacementId(placementId);
        if(adLimit == 0){
            adLimit = DEFAULT_VIDEO_COUNT_LIMIT;
            Log.d(TAG, "视频广告按placement id 取广告次数 暂未配置 用默认值 placementId =" + placementId +
                    " adLimit = " + DEFAULT_VIDEO_COUNT_LIMIT);
        }else{
            Log.d(TAG, "视频广告按placement id 取广告次数getVideoAdLimitWithPlacementId placementId =" + placementId +
                    " adLimit = " + adLimit);
        }

        return adLimit;
    }

    public int getVideoAdLimitWithAdProviderType(String type){
        // getVideoAdInstancePlayTimesData also calls this with a position string rather than a
        // provider type.
        int adLimit = AdConfigManager.Companion.getInstance().getVideoAdLimitWithPlacementId(type);
        if(adLimit == 0){
            adLimit = DEFAULT_VIDEO_COUNT_LIMIT;
            Log.d(TAG, "视频广告按广告商取广告次数 暂未配置 用默认值 adProviderType =" + type +
                    " adLimit = " + DEFAULT_VIDEO_COUNT_LIMIT);
        }else{
            Log.d(TAG, "视频广告按广告商取广告次数 getVideoAdLimitWithAdProviderType adProviderType =" + type +
                    " adLimit = " + adLimit);
        }

        return adLimit;
    }

    /**
     * Loads the map if it is empty, returns the mapped value when the key exists, and otherwise
     * falls back to videoLimitPeriod. With the map {9=13}, key 9 gives 13 and key 5 gives 18.
     */
    private int getVideoLimitPeriod(int adType) {
        if (videoLimitPeriodMap.size() == 0) {
            // The map is filled lazily here, on the first call.
            setVideoLimitPeriodMap(AdConfigManager.Companion.getInstance().getVideoLimitPeriodList());
        }
        if (videoLimitPeriodMap.containsKey(adType)) {
            return videoLimitPeriodMap.get(adType);
        }
        Log.d(TAG, "getVideoLimitPeriod adType =" + adType + " videoLimitPeriod = " + videoLimitPeriod);
        return videoLimitPeriod;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns null for types with no entry in the map set through setDefaultAppIdMap.
     */
    public String getAppId(int adType) {
        return defaultAppIdMap.get(adType);
    }

    public Map<String, Object> getExtraMap(int adType) {
        return defaultExtraMapData.get(adType);
    }

    /**
     * Keeps the passed reference rather than a copy, so later changes to that SparseArray show up
     * in getAppId.
     */
    public void setDefaultAppIdMap(SparseArray<String> defaultAppIdMap) {
        this.defaultAppIdMap = defaultAppIdMap;
    }

    public void setDefaultPlacementId(SparseArray<String> defaultPlacementId) {
        this.defaultPlacementId = defaultPlacementId;
    }

    public int getTotalLimit() {
        return totalLimit;
    }

    //18,9-13,20,10
    public void setVideoLimitPeriodMap(String videoLimitMapStr) {
        Log.i(TAG, "setVideoLimitPeriodMap = " + videoLimitMapStr);
        // An empty or null string leaves the current map untouched rather than clearing it.
        if (!TextUtils.isEmpty(videoLimitMapStr)) {
            // Clearing first makes a new string replace all earlier entries instead of merging
            // with them.
            videoLimitPeriodMap.clear();
            String[] periodStrs = videoLimitMapStr.split(",");
            for (String item : periodStrs) {
                String[] periodItems = item.split("-");
                // Only items with exactly two parts are stored, so "18,9-13,20,10" yields just
                // {9=13}. A non-numeric part throws NumberFormatException after the clear, leaving
                // only the pairs parsed before it.
                if(periodItems.length == 2){
                    videoLimitPeriodMap.put(Integer.parseInt(periodItems[0]), Integer.parseInt(periodItems[1]));
                }
            }
        }
    }

    public void setTrackUser(boolean trackUser) {
        Log.i(TAG, "setTrackUser = " + trackUser);
        this.isTrackUser = trackUser;
    }

    /**
     * 获取最大播放异常次数
     * @param adProductType 广告类型
     * @return 最大播放异常次数
     */
    public int getAllowExceptionLimitTimes(int adProductType){
        // Only type 49 gets a cap of 200; every other type gets Integer.MAX_VALUE, which acts as
        // no cap.
        int times = Integer.MAX_VALUE;
        if(adProductType == 49){
            times = DEFAULT_ALLOW_PLAY_EXCEPTION_LIMIT_TIMES;
        }

        return times;
    }

    /**
     * 获取允许播放的最少时长
     * @param adProductType 广告类型
     * @return 最少时长（毫秒）
     */
    public long getAllowPlayMinDuration(int adProductType){
        long minDuration = Long.MAX_VALUE;
        // Type 49 requires 5000 ms; every other type gets Long.MAX_VALUE.
        if(adProductType == 49){
            minDuration = DEFAULT_ALLOW_PLAY_MIN_DURATION;
        }
        return minDuration;
    }
}
