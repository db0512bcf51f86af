package me.elrania.baseadlibrary.ad.abstracts;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lifecycle.joybar.lifecyclelistener.LifecycleListener;

import me.elrania.baseadlibrary.ad.data.EnumAdStatus;
import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;

/**
 * One ad network's instance. It keeps its configuration and its status, and hands every status
 * change, with its message, to the listener that watches it.
 */
public abstract class AbstractAdInstanceService implements LifecycleListener {
    /**
     * The message that goes with a LOAD_READY status reported by the network's load callback.
     */
    public static final String AD_CALL_BACK_LOAD_READY = "AD_CALL_BACK_LOAD_READY";

    public interface AdStatusListener {
        void onAdStatusChanged(AbstractAdInstanceService instance, EnumAdStatus status, String message);
    }

    protected Context mContext;
    private AdInstanceConfiguration mAdInstanceConfiguration;
    private EnumAdStatus mAdStatus;
    private AdStatusListener mAdStatusListener;
    private boolean mInitialized = false;

    /**
     * Keeps the context and the configuration; init runs on the first call only.
     */
    public void initializeConFig(@NonNull Context applicationContext, @NonNull AdInstanceConfiguration adInstanceConfiguration) {
        mContext = applicationContext;
        mAdInstanceConfiguration = adInstanceConfiguration;
        if (!mInitialized) {
            mInitialized = true;
            init();
        }
    }

    public AdInstanceConfiguration getAdInstanceConfiguration() {
        return mAdInstanceConfiguration;
    }

    public void setAdStatusListener(AdStatusListener listener) {
        mAdStatusListener = listener;
    }

    public EnumAdStatus getAdStatus() {
        return mAdStatus;
    }

    protected void setAdStatus(EnumAdStatus status) {
        setAdStatus(status, status.name());
    }

    protected void setAdStatus(EnumAdStatus status, String message) {
        mAdStatus = status;
        if (mAdStatusListener != null) {
            mAdStatusListener.onAdStatusChanged(this, status, message);
        }
    }

    public void loadAd() {
        startLoad();
    }

    public void playAd() {
        startPlay();
    }

    public void destroyAd() {
        destroyInstance();
    }

    protected abstract void init();

    protected abstract void startLoad();

    protected abstract void startPlay();

    protected abstract void destroyInstance();

    protected abstract String getAdName();

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
