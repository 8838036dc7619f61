// Stand-in for the ad SDK's splash ad (the SDK can't be had here): fetched without showing, then
// shown in a container with a 5 s countdown before it dismisses itself.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_MILLIS = 5000;
    private final Activity activity;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        AdError error = GDTADManager.getInstance().loadError(activity);
        GDTADManager.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
            } else {
                listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            }
        }, GDTADManager.LOAD_MILLIS);
    }

    public void showAd(ViewGroup container) {
        container.addView(GDTADManager.adView(activity, listener::onADClicked));
        GDTADManager.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
        }, 0);
        for (long left = SHOW_MILLIS; left > 0; left -= 1000) {
            long millisLeft = left;
            GDTADManager.post(() -> listener.onADTick(millisLeft), SHOW_MILLIS - left);
        }
        GDTADManager.post(listener::onADDismissed, SHOW_MILLIS);
    }
}
