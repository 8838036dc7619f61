/*
 * Wraps one unified interstitial ad for the game. loadIAd builds the ad object on first use and
 * requests content, and playFullImageAd shows it if it is still valid. The listener reports
 * receive, failure, open, click and close back to JavaScript on the game thread. All state is
 * static, and mainActivity has to be set through init or setActivity before loading or playing,
 * since both use it directly.
 */
package org.cocos2dx.javascript.TTAd;

import android.content.Context;
import android.util.Log;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class InterstitialAdManager {
    private static String TAG = InterstitialAdManager.class.getSimpleName();
    private static Context applicationContext;
    private static AppActivity mainActivity;
    private static InterstitialAdManager mInstance;
    /**
     * Written in onADOpened and read by the queued runnable that builds the
     * jsCallbackFullImageAdStart call.
     */
    private static String ecpmLevel;
    private static UnifiedInterstitialAD interstitialAd;
    public static Context getContext() {
        return applicationContext;
    }
    public static InterstitialAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new InterstitialAdManager();
        }
        return mInstance;
    }
    public static void setActivity(AppActivity activity) {
        mainActivity = activity;
    }
    /**
     * Only stores references and logs; the ad object itself is not created until loadIAd runs.
     */
    public void init(Context context, AppActivity activity) {
        applicationContext = context;
        mainActivity = activity;
        Log.d(TAG,"init InterstitialAdManager");

    }

    /**
     * Assigns a new ad instance with a fresh listener. loadIAd calls this only while the field is
     * null, so later loads reuse the same object.
     */
    public static void getIAd() {
        interstitialAd = new UnifiedInterstitialAD(mainActivity, "4052312207816276", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.d(TAG,"load success");
                mainActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullImageAdLoadFinish()");
                    }
                });
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                Log.d(TAG,"onNoAD - " + adError.getErrorMsg());
                mainActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error code is inserted unquoted, so JS receives a number, for
                        // example jsCallbackFullImageAdLoadError(7).
                        Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullImageAdLoadError(" + adError.getErrorCode() + ")");
                    }
                });
            }

            @Override
            public void onADOpened() {
                // The ECPM level is taken when the ad opens and passed as a quoted string to the
                // start callback.
                ecpmLevel = interstitialAd.getECPMLevel();
                mainActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullImageAdStart(" + "'" + ecpmLevel + "'" + ")");
                    }
                });
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                mainActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullImageAdClick()");
                    }
                });
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                mainActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullImageAdClose()");
                    }
                });
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });

    }

    public static void loadIAd() {
        if (interstitialAd == null) {
            getIAd();
        }
        // Comes after the null check, so the first call both builds and loads, and later calls
        // reload the existing object.
        interstitialAd.loadAD();
    }

    public static void playFullImageAd() {
        // playFullImageAd requires that loadIAd has created interstitialAd. Validity is checked on
        // the UI thread, where show must also run.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An invalid ad is not shown; instead jsCallbackFullAdError is queued back on the
                // game thread and the method returns.
                if(!interstitialAd.isValid())
                {
                    mainActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullAdError()");
                        }
                    });
                    return;
                }
                interstitialAd.show(mainActivity);
            }
        });
    }

}
