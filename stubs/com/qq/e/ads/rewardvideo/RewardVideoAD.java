// Stand-in for the ad SDK's rewarded video (the SDK can't be had here): it loads, caches, and
// shows as a dialog over the activity that rewards with a new transId each time.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
    private final Context context;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;
    private VideoAdValidity validity = VideoAdValidity.OVERDUE;
    private String ecpmLevel;

    /**
     * posId and the verification options are ignored in this stub. The SDK, by contrast, requests
     * the ad for that placement and uses the options in its server-side reward verification.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        AdError error = GDTADManager.getInstance().loadError(context);
        GDTADManager.post(() -> {
            if (error != null) {
                validity = VideoAdValidity.OVERDUE;
                listener.onError(error);
                return;
            }
            validity = VideoAdValidity.NONE_CACHE;
            ecpmLevel = "1";
            listener.onADLoad();
            GDTADManager.post(() -> {
                validity = VideoAdValidity.VALID;
                listener.onVideoCached();
            }, 0);
        }, GDTADManager.LOAD_MILLIS);
    }

    public VideoAdValidity checkValidity() {
        return validity;
    }

    public void showAD() {
        validity = VideoAdValidity.SHOWED;
        GDTADManager.showDialog(context, listener::onADClick, listener::onADClose);
        GDTADManager.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", UUID.randomUUID().toString());
            listener.onReward(reward);
            listener.onVideoComplete();
        }, 0);
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }
}
