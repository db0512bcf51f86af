/*
 * Implements an interstitial ad instance backed by the Tapjoy SDK, held as a single instance
 * created on first getInstance. initializeConFig keeps the activity and registers this service for
 * its lifecycle; init reads the key, user id and placement id, fills the connect flags and
 * connects to Tapjoy on a new thread. When the connection succeeds, handleConnectSuccess creates
 * the placement and attaches its listeners; until then startLoad reports not initialized.
 * startLoad requests content for that placement and startPlay shows it, while the listener
 * callbacks move the status through ready, playing, closed and complete.
 */
package com.elrania.adlibrary.ad.adinstance.tapjoy;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lifecycle.joybar.lifecyclelistener.LifecycleManager;
import com.lifecycle.joybar.lifecyclelistener.util.CheckUtils;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import me.elrania.baseadlibrary.ad.abstracts.AbstractAdInstanceService;
import me.elrania.baseadlibrary.ad.abstracts.AbstractInterstitialAdInstanceService;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;
import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;

/**
 * 插屏tapjoy
 */
public class TapjoyInterstitialServiceImpl extends AbstractInterstitialAdInstanceService {

    /**
     * Stays null until handleConnectSuccess runs and again after destroyInstance, so both
     * startLoad and startPlay check it before use.
     */
    private TJPlacement directPlayPlacement;// Tapjoy
    /**
     * Options passed to Tapjoy.connect; init fills them before starting the connect thread, so the
     * thread sees the complete set.
     */
    final Hashtable<String, String> connectFlags = new Hashtable<>();
    private static final String TAG = "TapjoyInterstitialServiceImpl";
    public static final String PLACEMENT_NAME_VIDEO = "FS_DirectPlayVideo";
    public static final String PLACEMENT_NAME_BALANCE = "FS_CheckBalance";
    public static final String PLACEMENT_NAME_OFFERWALL = "Offerwall";
    public static final String PLACEMENT_NAME_REWARDVIDEO = "RewardedVideo";
    public static final String PLACEMENT_NAME_COIN = "FS_NeedCoin";
    private static final String AD_NAME = "TapjoyInterstitial";
    private static final int UNKNOWN_AD_TYPE_MIN_EXACTLY = Integer.MIN_VALUE;
    /**
     * These three are set by init from the instance configuration and are read by startLoad and by
     * the connect and placement code.
     */
    private String mSDKKey;
    private String mUserId;
    private Activity mActivity;
    private String mPlacementId;
    private LifecycleManager lifecycleManager;

    /**
     * JVM class initialization of this holder creates the instance exactly once, on the first
     * getInstance call.
     */
    private static class TapjoyInterstitialServiceImplHolder {
        private static TapjoyInterstitialServiceImpl INSTANCE = new TapjoyInterstitialServiceImpl();
    }

    public static TapjoyInterstitialServiceImpl getInstance() {
        return TapjoyInterstitialServiceImpl.TapjoyInterstitialServiceImplHolder.INSTANCE;
    }

    @Override
    public void initializeConFig(@NonNull Context applicationContext, @NonNull AdInstanceConfiguration adInstanceConfiguration) {
        super.initializeConFig(applicationContext, adInstanceConfiguration);
        // Registration below happens only for an activity that is neither finishing nor destroyed;
        // otherwise the activity is still kept, but no lifecycle listener is attached.
        mActivity = CheckUtils.checkNotNull(getAdInstanceConfiguration().activity, "activity can not be null");
        // The manager is named after getAdName and is given this service as the listener for the
        // activity.
        lifecycleManager = new LifecycleManager(getAdName());
        if (mActivity != null && !mActivity.isFinishing() && !isActivityDestroyed(mActivity)) {
            lifecycleManager.registerLifecycleListener(mActivity, this);
        }
    }

    /**
     * Activity.isDestroyed exists only from API 17, so older devices treat the activity as not
     * destroyed.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isActivityDestroyed(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    @Override
    protected void init() {
        mSDKKey = CheckUtils.checkNotNull(getAdInstanceConfiguration().key);
        mUserId = CheckUtils.checkNotNull(getAdInstanceConfiguration().userId);
        mPlacementId = CheckUtils.checkNotNull(getAdInstanceConfiguration().adPlacementId);
        Log.i(TAG, "Tapjoy mSDKKey set=" + !TextUtils.isEmpty(mSDKKey));
        Log.i(TAG, "Tapjoy mUserId=" + mUserId);
        Log.i(TAG, "Tapjoy mPlacementId=" + mPlacementId);
        // In debug configurations the SDK's own logging is switched on through a connect flag.
        if (getAdInstanceConfiguration().isDebug) {
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
        }
        connectFlags.put("TJC_OPTION_USER_ID", mUserId);
        // Connecting runs off the calling thread. An exception thrown while connecting is caught
        // here, leaving directPlayPlacement null, so later loads report not initialized.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    connectToTapjoy();
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * @Description Tapjoy load
     */
    @Override
    protected void startLoad() {
        // Preconditions are checked in this order and each failure sets LOAD_NOT_INIT with its
        // reason; for example, a load before the connect callback has run stops at the null
        // placement check.
        if (TextUtils.isEmpty(mSDKKey)) {
            Log.i(TAG, "Tapjoy null == mSDKKey");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT, "Tapjoy null == mSDKKey");
            return;
        }
        if (TextUtils.isEmpty(mUserId)) {
            Log.i(TAG, "Tapjoy null == mUserId");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT, "Tapjoy null == mUserId");
            return;
        }
        if (directPlayPlacement == null) {
            Log.i(TAG, "Tapjoy null == directPlayPlacement");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT, "Tapjoy null == directPlayPlacement");
            return;
        }
        if (!Tapjoy.isConnected()) {
            Log.i(TAG, "Tapjoy SDK must finish connecting before requesting content.");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT, "Tapjoy SDK must finish connecting before requesting content.");
            return;
        }
        // A second call while a request is in flight reports IS_LOADING rather than issuing
        // another request.
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            Log.i(TAG, "Tapjoy is Loading");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
            return;
        }
        // Content that is already loaded reports ready at once without a new request.
        if (directPlayPlacement.isContentReady()) {
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
            Log.i(TAG, "Tapjoy is Ready");
            return;
        }
        Log.i(TAG, "Tapjoy  start load");
        // The status becomes LOAD_START before the request, so a repeated call meanwhile hits the
        // loading check above.
        setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
        directPlayPlacement.requestContent();
    }

    /**
     * @Description Tapjoy Play
     */
    @Override
    protected void startPlay() {
        // Playing needs both a placement and ready content; otherwise it reports not initialized
        // or not ready and shows nothing.
        if (directPlayPlacement == null) {
            Log.i(TAG, "Tapjoy play not init ");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_NOT_INIT);
            return;
        }
        if (!directPlayPlacement.isContentReady()) {
            Log.i(TAG, "Tapjoy is not  loaded");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
            return;
        }
        Log.i(TAG, "Tapjoy show video");
        // PLAY_START is set before showContent; onContentShow later moves the status to playing.
        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
        directPlayPlacement.showContent();
    }

    @Override
    protected void destroyInstance() {
        // Clearing the activity makes runOnUiThread drop status changes from placement callbacks
        // that arrive later.
        directPlayPlacement = null;
        mActivity = null;

    }

    /**
     * mContext is provided by the base class; the listener routes the outcome to
     * handleConnectSuccess or handleConnectFail.
     */
    private void connectToTapjoy() {
        Tapjoy.connect(mContext, mSDKKey, connectFlags,
                new TJConnectListener() {
                    @Override
                    public void onConnectSuccess() {
                        handleConnectSuccess();
                    }

                    @Override
                    public void onConnectFailure() {
                        handleConnectFail();
                    }
                }
        );
    }

    /**
     * @Description Called when the connection to Tapjoy succeeded; sets up the placement and listeners
     */
    public void handleConnectSuccess() {
        Log.i(TAG, "Tapjoy onConnectSucces");
        // Request, ready, show and dismiss callbacks post their status changes to the activity's
        // UI thread, and are dropped after destroyInstance. Click, purchase and reward run on the
        // calling thread.
        directPlayPlacement = Tapjoy.getPlacement(mPlacementId, new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement placement) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "Tapjoy onRequestSuccess");
                        // Without content (no fill) onContentReady never comes, so the load fails here.
                        if (!placement.isContentAvailable()) {
                            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL, "Tapjoy no content available");
                        }
                    }
                });

            }

            @Override
            public void onRequestFailure(TJPlacement placement, final TJError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "Tapjoy onRequestFailure=" + error.message);
                        setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL, error.message);
                    }
                });

            }

            @Override
            public void onContentReady(TJPlacement placement) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "Tapjoy onContentReady");
                        setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AbstractAdInstanceService.AD_CALL_BACK_LOAD_READY);
                    }
                });

            }

            @Override
            public void onContentShow(TJPlacement placement) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "Tapjoy onContentShow");
                        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
                    }
                });

            }

            @Override
            public void onContentDismiss(TJPlacement placement) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "Tapjoy onContentDismiss");
                        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
                        // Dismissal reports closed and then complete, in that order, so the final
                        // status after a dismiss is complete.
                        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_COMPLETE);
                    }
                });
            }

            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
                Log.i(TAG, "Tapjoy onPurchaseRequest");
            }

            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
                Log.i(TAG, "Tapjoy onRewardRequest");
            }

            @Override
            public void onClick(TJPlacement placement) {
                Log.i(TAG, "onClicked");
                setAdStatus(EnumAdStatus.AD_STATUS_CLICK_AD);
            }
        });
        // Of the video events only completion changes the status; start and error are just logged,
        // and completion may be reported again when the content is dismissed.
        directPlayPlacement.setVideoListener(new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement placement) {
                Log.i(TAG, "Tapjoy Video has started for: " + placement.getName());
            }

            @Override
            public void onVideoError(TJPlacement placement, String errorMessage) {
                Log.i(TAG, "Tapjoy Video error: " + errorMessage + " for " + placement.getName());
            }

            @Override
            public void onVideoComplete(TJPlacement placement) {
                Log.i(TAG, "Tapjoy Video has completed for: " + placement.getName());
                setAdStatus(EnumAdStatus.AD_STATUS_PLAY_COMPLETE);
            }
        });
        // Earned currency is only logged and changes no status.
        Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
            @Override
            public void onEarnedCurrency(String currencyName, int amount) {
                Log.i(TAG, "Tapjoy You've just earned " + amount + " " + currencyName);
            }
        });
    }

    /**
     * Runs a placement callback's status change on the activity's UI thread. After destroyInstance
     * there is no activity, and the change is dropped.
     */
    private void runOnUiThread(Runnable runnable) {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if destroyInstance clears the field in between.
        Activity activity = mActivity;
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * @Description Called when connecting to Tapjoy failed
     */
    public void handleConnectFail() {
        // A failed connection only logs, leaving directPlayPlacement null so later loads report
        // not initialized.
        Log.i(TAG, "Tapjoy onConnectFail");
    }

    /**
     * @Description activity  life cycle
     */
    @Override
    public void onStart() {
        // Lifecycle callbacks add only logging after the base class handling.
        super.onStart();
        Log.i(TAG, "activity onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "activity onStop");
    }

    @Override
    protected String getAdName() {
        // The same name labels the lifecycle manager created in initializeConFig.
        return AD_NAME;
    }


}
