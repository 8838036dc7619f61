/*
 * Robolectric tests that launch AppActivity and then call the static ad entry points as the script
 * would. Each test checks what reached the script by reading the bridge's log entries, in the
 * order they were written. Time moves forward only when the main looper is idled. That one looper
 * runs the GL-thread work and every delayed ad callback, and a load answers 300 ms after it is
 * called. For the failure cases, the active network is removed before launch, so every load fails
 * with code 2.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.angry.flowers.idle.R;

import org.cocos2dx.javascript.TTAd.BannerAdManager;
import org.cocos2dx.javascript.TTAd.InterstitialAdManager;
import org.cocos2dx.javascript.TTAd.RewardVideoManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Each job as the game runs it: Android launches AppActivity, the script calls the static methods. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /**
     * setup() drives the activity through create, start and resume, so the ad SDK is initialised
     * and the splash fetch has started by the time this returns.
     */
    private static AppActivity launch() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs what the main looper (and so the GL thread) has due within the given time. */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * One second covers the 300 ms after which each pending load reports, including the splash
     * fetch started in onCreate.
     */
    private static void loaded() {
        idle(1000);
    }

    /**
     * The network is checked when a load is called, not when its result arrives, so this must run
     * before launch for the splash fetch to fail as well.
     */
    private static void noNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** What reached the script, in order. */
    private static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        // The bridge logs each evalString call under its tag, so the list order is the order in
        // which the calls were made.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** Waits for a callback sent from a Timer thread, as the 200 ms close delays are. */
    private static void awaitScript(String script) throws InterruptedException {
        // This tries up to 100 times with 20 ms of real sleep, about two seconds in all, so that
        // the other thread can run. Each idle(0) then delivers anything it posted to the main
        // looper.
        for (int i = 0; i < 100 && !scripts().contains(script); i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertTrue(scripts() + " lacks " + script, scripts().contains(script));
    }

    /** Clicks the shown ad's view, then closes its dialog. */
    private static void clickAndClose() {
        // The ad's dialog must be the latest one shown. The first child of its content is the ad
        // view. The click and the dismissal each post a callback, and each idle(0) delivers it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        idle(0);
        dialog.dismiss();
        idle(0);
    }

    @Test
    public void startPutsBannerHiddenAtBottomAndSplashOverlayOnScreenWithItsAdFetched() {
        AppActivity activity = launch();
        loaded();

        ViewGroup banner = activity.bannerAdView.findViewById(R.id.banner_ad_container);
        assertEquals(View.GONE, banner.getVisibility());
        // The static banner view must be the first child of the container, even while the
        // container is hidden.
        assertEquals(BannerAdManager.bv, banner.getChildAt(0));
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The banner's height keeps a 320:50 ratio to the screen width. For example, a width of
        // 640 px gives 100 px, so on a 1136 px tall screen the top margin is 1036.
        int adHeight = (int) (dm.widthPixels * 50.0f / 320);
        assertEquals(dm.heightPixels - adHeight, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).topMargin);

        ViewGroup splash = activity.findViewById(R.id.splash_ad_container);
        assertEquals(View.VISIBLE, ((View) splash.getParent()).getVisibility());
        // onAdLoaded was logged under "SplashAd", but nothing is added to the container until the
        // script asks for the splash.
        assertEquals("fetched, not shown", 0, splash.getChildCount());
        assertTrue(ShadowLog.getLogsForTag("SplashAd").stream().anyMatch(l -> l.msg.startsWith("onAdLoaded")));
        // The hot update must wait until the splash has finished.
        assertEquals(List.of(), scripts());
    }

    private static void assertSplashShowsThenStartsHotUpdate(AppActivity activity) {
        ViewGroup splash = activity.findViewById(R.id.splash_ad_container);
        assertEquals(1, splash.getChildCount());
        assertEquals(List.of(), scripts());
        // The countdown runs for 5000 ms and then dismisses the splash. Only then is the overlay
        // hidden and the hot update started, exactly once.
        idle(5000);
        assertEquals(View.GONE, ((View) splash.getParent()).getVisibility());
        assertEquals(List.of("jsCallbackStartHotUpdate()"), scripts());
    }

    @Test
    public void splashAskedBeforeItLoadsShowsOnceLoaded() {
        AppActivity activity = launch();
        SDKManager.showSplashAd();
        loaded();
        assertSplashShowsThenStartsHotUpdate(activity);
    }

    @Test
    public void splashAskedAfterItLoadedShowsAtOnce() {
        AppActivity activity = launch();
        loaded();
        SDKManager.showSplashAd();
        idle(0);
        assertSplashShowsThenStartsHotUpdate(activity);
    }

    private static void assertSplashClosedWithoutAd(AppActivity activity) {
        ViewGroup splash = activity.findViewById(R.id.splash_ad_container);
        assertEquals(0, splash.getChildCount());
        assertEquals(View.GONE, ((View) splash.getParent()).getVisibility());
        assertEquals(List.of("jsCallbackStartHotUpdate()"), scripts());
    }

    @Test
    public void splashErrorBeforeTheScriptAsksClosesWhenItAsks() {
        noNetwork();
        AppActivity activity = launch();
        loaded();
        assertEquals(List.of(), scripts());
        SDKManager.showSplashAd();
        idle(0);
        assertSplashClosedWithoutAd(activity);
    }

    @Test
    public void splashErrorAfterTheScriptAskedClosesAtOnce() {
        noNetwork();
        AppActivity activity = launch();
        SDKManager.showSplashAd();
        loaded();
        assertSplashClosedWithoutAd(activity);
    }

    @Test
    public void bannerLoadsShowsAndHidesInCallOrderAndReportsClick() {
        AppActivity activity = launch();
        View container = activity.bannerAdView.findViewById(R.id.banner_ad_container);
        BannerAdManager.loadBannerAd();
        loaded();
        assertEquals(List.of("jsCallbackBannerAdLoadFinish()"), scripts());

        // Each call is queued on the UI thread, and the queue runs in call order at idle(0). So
        // the last call of each pair decides the container's visibility.
        BannerAdManager.hideBannerAd();
        BannerAdManager.showBannerAd();
        idle(0);
        assertEquals(View.VISIBLE, container.getVisibility());
        BannerAdManager.showBannerAd();
        BannerAdManager.hideBannerAd();
        idle(0);
        assertEquals(View.GONE, container.getVisibility());

        // The click posts onADClicked, and the script gets it as the second entry, carrying the
        // ECPM level "1" that the load set.
        BannerAdManager.bv.getChildAt(0).performClick();
        idle(0);
        assertEquals("jsCallbackBannerAdLoadClick('1')", scripts().get(1));
    }

    @Test
    public void imageAdPlaysOnceWithClickAndClose() {
        launch();
        InterstitialAdManager.loadIAd();
        loaded();
        InterstitialAdManager.playFullImageAd();
        idle(0);
        clickAndClose();
        // The first show made the ad invalid, so a second play without a new load sends only the
        // error callback.
        InterstitialAdManager.playFullImageAd();
        idle(0);
        assertEquals(List.of("jsCallbackFullImageAdLoadFinish()", "jsCallbackFullImageAdStart('1')",
                "jsCallbackFullImageAdClick()", "jsCallbackFullImageAdClose()", "jsCallbackFullAdError()"), scripts());
    }

    @Test
    public void rewardVideoPlaysOnceRewardsAndCloses() throws InterruptedException {
        launch();
        // The user id and the custom data go into the server-side verification options. Playing
        // the ad then sends a reward verification containing a transId.
        RewardVideoManager.loadAd("user-1", "gold");
        loaded();
        RewardVideoManager.playVideoAd();
        idle(0);
        clickAndClose();
        awaitScript("jsCallbackAdDidClose()");
        RewardVideoManager.playVideoAd();
        idle(0);

        List<String> scripts = scripts();
        // The first play produces six callbacks: load finish, start, reward verify, success, click
        // and close. The second play adds one error, for a total of seven.
        assertEquals(7, scripts.size());
        assertEquals(List.of("jsCallbackAdLoadFinish()", "jsCallbackAdDidStart()"), scripts.subList(0, 2));
        // The transId is a random UUID, 36 characters long, so it can only be matched by pattern.
        assertTrue(scripts.get(2), scripts.get(2).matches("jsCallbackAdRewardVerify\\('[0-9a-f-]{36}','1'\\)"));
        assertEquals(List.of("jsCallbackAdDidSucceed()", "jsCallbackAdBarClick()", "jsCallbackAdDidClose()",
                "jsCallbackAdDidError(/already shown/)"), scripts.subList(3, 7));
    }

    @Test
    public void fullScreenVideoPlaysOnceWithClickAndDelayedClose() throws InterruptedException {
        launch();
        RewardVideoManager.loadFullAd();
        loaded();
        RewardVideoManager.playFullVideoAd();
        idle(0);
        clickAndClose();
        awaitScript("jsCallbackFullAdClose()");
        RewardVideoManager.playFullVideoAd();
        idle(0);
        assertEquals(List.of("jsCallbackFullAdLoadFinish()", "jsCallbackFullAdStart('1')", "jsCallbackFullAdClick()",
                "jsCallbackFullAdClose()", "jsCallbackFullAdError('playFullError')"), scripts());
    }

    @Test
    public void withoutNetworkEachLoadSendsTheErrorCodeInItsCallbacksForm() {
        noNetwork();
        launch();
        BannerAdManager.loadBannerAd();
        InterstitialAdManager.loadIAd();
        RewardVideoManager.loadAd("user-1", "gold");
        RewardVideoManager.loadFullAd();
        loaded();
        assertEquals(List.of("jsCallbackBannerAdLoadFail(2)", "jsCallbackFullImageAdLoadError(2)",
                "jsCallbackAdLoadError(2)", "jsCallbackFullAdLoadError('2')"), scripts());
    }
}
