// Stand-in for the ad SDK's splash listener (the SDK can't be had here).
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADLoaded(long expireTimestamp);

    void onNoAD(AdError adError);

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADDismissed();

    void onADPresent();

    void onADExposure();
}
