/*
 * Fetches a splash ad at startup without showing it. The ad is shown only once the load has
 * finished and the game has asked for it with showSplashAd(true), whichever of the two comes
 * first. loadFinish, needShowAd and loadError record that state. When the ad is dismissed or fails
 * at a point where it would be shown, closeSplashAd hides the splash view and starts the hot
 * update, so initSplashAd must run first.
 */
package org.cocos2dx.javascript.TTAd;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.angry.flowers.idle.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKManager;

public class SplashManager implements SplashADListener {
    private View splashView;
    private FrameLayout container = null;
    private final AppActivity activity;
    private SplashAD splashAd;
    private boolean loadFinish = false;
    private boolean needShowAd = false;
    private boolean loadError = false;
    public SplashManager(AppActivity activity) {
        this.activity = activity;
    }

    /**
     * Reached from onADDismissed, from onNoAD after a show request, and from showSplashAd after a
     * stored load error. It uses splashView created in initSplashAd.
     */
    private void closeSplashAd() {
            Log.d("SplashAd","closeSplashAd");
            SDKManager.startHotUpdate();
            splashView.setVisibility(View.GONE);
    }
    public void initSplashAd() {
        Log.d("SplashAd","app activity initSplashAd");
        splashView = View.inflate(activity, R.layout.splash_ad_show,null);
        activity.addContentView(splashView, new WindowManager.LayoutParams(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN));
        container = splashView.findViewById(R.id.splash_ad_container);
        // Sizes the container to the full display in pixels by changing the params object the
        // container already holds.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = activity.getResources().getDisplayMetrics().heightPixels;
        // 拉取开屏广告（无需展示）
        splashAd = new SplashAD(activity, "2082819257416070",this);
        splashAd.fetchAdOnly();
    }
    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.i("SplashAd", "onAdLoaded---------");
        loadFinish = true;
        // Passing false asks for nothing new, so the ad appears here only if showSplashAd(true)
        // came before the load finished.
        showSplashAd(false);
    }
    public void showSplashAd(boolean needShow) {
        // needShowAd only ever switches on, so a later false argument never cancels an earlier
        // request.
        if (needShow) {
            needShowAd = true;
        }
        Log.i("SplashAd", "needShow---------" + needShow);

        if (loadFinish && needShowAd) {
            Log.i("SplashAd", "showAd---------");
            // For example, the game calls showSplashAd(true) first while loadFinish is still
            // false, so nothing happens. Then onADLoaded sets loadFinish and calls
            // showSplashAd(false), which now reaches this line and shows the ad.
            splashAd.showAd(container);
        } else if (loadError) {
        // 出错时不显示开屏广告，跳转到热更新
            closeSplashAd();
        }
    }
    @Override
    public void onNoAD(AdError adError) {
        Log.i("SplashAd", "error code: " + adError.getErrorCode() + " msg: "  + adError.getErrorMsg());
        // Before any show request the failure is only recorded, and the later showSplashAd call
        // closes the splash. After a request, it closes immediately.
        if (!needShowAd) {
            loadError = true;
        } else {
            // 出错时不显示开屏广告，跳转到热更新
            closeSplashAd();

        }
    }
    @Override
    public void onADClicked() {
        Log.i("SplashAd", "onAdClick");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("SplashAd","onAdTick---------：" + millisUntilFinished);
    }
    // 结束开屏播放
    @Override
    public void onADDismissed() {
        Log.i("SplashAd","finish ====================================== ");
        closeSplashAd();
    }
    @Override
    public void onADPresent() {
        Log.i("SplashAd","onADPresent");
    }
    @Override
    public void onADExposure() {
        Log.i("SplashAd","onADExposure");
    }
}
