// Stand-in for the ad SDK's interstitial (the SDK can't be had here): an image or full-screen
// video ad that loads, then shows as a dialog over the activity.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    private int videoPlayPolicy;
    private boolean valid;
    private String ecpmLevel;

    /**
     * posId is ignored in this stub, unlike the SDK, which requests the ad for that placement id.
     * The video option and the play policy are only stored here and never used.
     */
    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setVideoPlayPolicy(int videoPlayPolicy) {
        this.videoPlayPolicy = videoPlayPolicy;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(boolean video) {
        AdError error = GDTADManager.getInstance().loadError(activity);
        GDTADManager.post(() -> {
            valid = error == null;
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            ecpmLevel = "1";
            listener.onADReceive();
            if (video) {
                GDTADManager.post(listener::onVideoCached, 0);
            }
        }, GDTADManager.LOAD_MILLIS);
    }

    public boolean isValid() {
        return valid;
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public void show(Activity activity) {
        valid = false;
        GDTADManager.showDialog(activity, listener::onADClicked, listener::onADClosed);
        GDTADManager.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
        }, 0);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }
}
