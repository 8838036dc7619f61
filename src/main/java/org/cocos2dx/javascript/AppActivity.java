package org.cocos2dx.javascript;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.angry.flowers.idle.R;

import org.cocos2dx.javascript.TTAd.BannerAdManager;
import org.cocos2dx.javascript.TTAd.InterstitialAdManager;
import org.cocos2dx.javascript.TTAd.RewardVideoManager;
import org.cocos2dx.javascript.TTAd.SplashManager;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It initialises the ad SDK before any ad object is built, hands itself to
 * every manager, builds the banner and the interstitial holder, then puts the splash overlay on
 * screen and fetches the splash ad without showing it.
 */
public class AppActivity extends Cocos2dxActivity {
    public Handler mUIHandler = new Handler(Looper.getMainLooper());
    public View bannerAdView;
    SplashManager splashManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RewardVideoManager.getInstance().init(this);
        RewardVideoManager.setActivity(this);
        InterstitialAdManager.getInstance().init(this, this);
        bannerAdView = View.inflate(this, R.layout.banner_ad_show, null);
        addContentView(bannerAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        BannerAdManager.getInstance().init(this, this);
        SDKManager.setActivity(this);
        splashManager = new SplashManager(this);
        splashManager.initSplashAd();
    }
}
