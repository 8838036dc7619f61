/*
 * Creates one banner ad view and attaches it to the activity's banner container. It forwards the
 * banner's load, failure and click events to JavaScript through the Cocos bridge. Visibility
 * changes are posted to the activity's UI handler. Every call into script is queued with
 * runOnGLThread, so the JS functions run on the game thread.
 */
package org.cocos2dx.javascript.TTAd;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.angry.flowers.idle.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Holds one banner view in static fields. init must run before showBannerAd, hideBannerAd or
 * loadBannerAd, because those use mainActivity, adRootLayout and bv directly.
 */
public class BannerAdManager {

    private static String TAG = BannerAdManager.class.getSimpleName();
    private  static Context applicationContext ;
    private static AppActivity mainActivity;
    private static BannerAdManager mInstance;
    private static FrameLayout adRootLayout;
    /**
     * Set on each click and read inside the queued runnable, so JS gets whatever the field holds
     * when the game thread runs that runnable.
     */
    private static String ecpmLevel;
    public static ViewGroup bannerContainer;

    public static Context getContext() {
        return applicationContext;
    }
    /**
     * Creates the shared instance on first call. Callers need it because init is an instance
     * method, unlike the static show, hide and load calls.
     */
    public static BannerAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new BannerAdManager();
        }
        return mInstance;
    }
    public static void setActivity(AppActivity activity) {
        mainActivity = activity;
    }
    public static UnifiedBannerView bv;

    public void init(Context context, AppActivity activity) {
        applicationContext = context;
        mainActivity = activity;
        // The view and its listener are built once per init. Each non-empty callback moves to the
        // GL thread before calling a global JS function.
        bv = new UnifiedBannerView(mainActivity, "8052616227915365", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.d(TAG, "onNoAD" + adError.getErrorMsg());
                mainActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The numeric error code is joined straight into the script text, so error
                        // code 7 yields jsCallbackBannerAdLoadFail(7).
                        Cocos2dxJavascriptJavaBridge.evalString("jsCallbackBannerAdLoadFail(" + adError.getErrorCode() + ")");
                    }
                });
            }

            @Override
            public void onADReceive() {
                Log.d(TAG, "onBannerLoaded");
                mainActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("jsCallbackBannerAdLoadFinish()");
                    }
                });
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {
                // Read on the SDK callback thread before queueing, then wrapped in single quotes
                // so JS receives it as a string literal.
                ecpmLevel = bv.getECPMLevel();
                mainActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("jsCallbackBannerAdLoadClick(" + "'" + ecpmLevel + "'" + ")");
                    }
                });
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });
        // The activity's bannerAdView must already exist, since findViewById is called on it
        // directly.
        adRootLayout = mainActivity.bannerAdView.findViewById(R.id.banner_ad_container);
        adRootLayout.addView(bv);
        // The banner starts hidden until showBannerAd is called. The hide is posted, so it takes
        // effect on a later pass of the UI handler's loop.
        hideBannerAd();

        // place the banner at the bottom of the screen with a 320:50 aspect ratio
        DisplayMetrics dm = new DisplayMetrics();
        // The cast requires the container's parent to be a RelativeLayout; any other parent type
        // throws ClassCastException here.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adRootLayout.getLayoutParams();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float adHeightPercent = 50.0f / 320;
        // The cast truncates the product. On a 1080x2340 screen, 1080 * 0.15625 = 168.75 gives
        // adHeight 168, so topMargin = 2340 - 168 = 2172.
        int adHeight = (int) (dm.widthPixels * adHeightPercent * 1);
        lp.topMargin = dm.heightPixels - adHeight;
        adRootLayout.setLayoutParams(lp);
    }
    public static void hideBannerAd(){
        Log.d(TAG, "hideBannerAd");
        mainActivity.mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                adRootLayout.setVisibility(View.GONE);
            }
        });
    }
    public static void showBannerAd(){
        Log.d(TAG, "showBannerAd");
        mainActivity.mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                adRootLayout.setVisibility(View.VISIBLE);
            }
        });

    }
    public static void loadBannerAd(){
        Log.d(TAG, "loadBannerAd");
        // Only starts a request; the outcome arrives later through onADReceive or onNoAD in the
        // listener built by init.
        bv.loadAD();
    }
}
