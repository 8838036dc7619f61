// Stand-in for the ad SDK's banner (the SDK can't be had here): a view holding the view that
// stands for the ad; a click on it is reported to the listener.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private String ecpmLevel;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        addView(GDTADManager.adView(activity, listener::onADClicked));
    }

    public void loadAD() {
        AdError error = GDTADManager.getInstance().loadError(getContext());
        GDTADManager.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
            } else {
                ecpmLevel = "1";
                listener.onADReceive();
            }
        }, GDTADManager.LOAD_MILLIS);
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }
}
