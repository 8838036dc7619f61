package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Static calls between the game's script and the splash: the script asks for the splash ad with
 * showSplashAd, and startHotUpdate tells the script to start its hot update.
 */
public class SDKManager {
    private static AppActivity mainActivity;

    public static void setActivity(AppActivity activity) {
        mainActivity = activity;
    }

    /** Called by the script; the splash is shown once it has loaded, on the UI thread. */
    public static void showSplashAd() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivity.splashManager.showSplashAd(true);
            }
        });
    }

    public static void startHotUpdate() {
        mainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackStartHotUpdate()");
            }
        });
    }
}
