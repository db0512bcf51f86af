/*
 * Stand-in for the Tapjoy SDK, which no registry serves: one placement. A request after connect
 * always fills; showing ready content plays it once and uses it up: it starts in one main-Looper
 * task and ends in the next.
 */
package com.tapjoy;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentReady = false;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public boolean isContentAvailable() {
        return contentReady;
    }

    public void requestContent() {
        Tapjoy.post(new Runnable() {
            @Override
            public void run() {
                if (!Tapjoy.isConnected()) {
                    listener.onRequestFailure(TJPlacement.this, new TJError("Tapjoy is not connected"));
                    return;
                }
                contentReady = true;
                listener.onRequestSuccess(TJPlacement.this);
                listener.onContentReady(TJPlacement.this);
            }
        });
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        Tapjoy.post(new Runnable() {
            @Override
            public void run() {
                listener.onContentShow(TJPlacement.this);
                if (videoListener != null) videoListener.onVideoStart(TJPlacement.this);
            }
        });
        // The video plays to its end, in a later task.
        Tapjoy.post(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null) videoListener.onVideoComplete(TJPlacement.this);
                listener.onContentDismiss(TJPlacement.this);
            }
        });
    }
}
