/*
 * Drives two ad formats for the game: a rewarded video through loadAd and playVideoAd, and a
 * full-screen interstitial video through loadFullAd and playFullVideoAd. init registers the app ID
 * with the ad SDK manager, and setActivity supplies the activity every listener uses to queue
 * JavaScript on the game thread, so both are needed before loading. Each ad object is built lazily
 * on its first load and then reused, and its listener turns SDK events into jsCallback calls.
 * Close events reach JS 200 ms late through a one-shot Timer, and error codes and ECPM levels pass
 * through shared static fields.
 */
package org.cocos2dx.javascript.TTAd;

import android.content.Context;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardVideoManager {

  private static final String APP_ID = "1200016746";
  private static Context applicationContext;
  private static AppActivity mainActivity;
  private static RewardVideoManager mInstance;
  private static String TAG = RewardVideoManager.class.getSimpleName();
  private static RewardVideoAD rewardVideoAD;
  /**
   * Rebuilt by playVideoAd on every call as the validity message between slashes, then inserted
   * unquoted into jsCallbackAdDidError.
   */
  private static String adStateStr = "/ok/";
  private static UnifiedInterstitialAD fullVideoAd;
  private static String ecpmLevel;
  /**
   * Shared by both listeners. The full-screen onNoAD sends it quoted as a string, while the reward
   * onError sends it unquoted as a number.
   */
  private static int errorCode;
  public static Context getContext() {
      return applicationContext;
  }
  public static RewardVideoManager getInstance() {
    if (mInstance == null) {
      mInstance = new RewardVideoManager();
    }
    return mInstance;
  }

  public static void setActivity(AppActivity activity) {
    mainActivity = activity;
  }

  /**
   * Sets only the context, not mainActivity. setActivity must still be called before any load,
   * because loadFullScreenAd and every listener use the activity.
   */
  public void init(Context context) {
      applicationContext = context;
      Log.d(TAG,"init");
      GDTADManager.getInstance().initWith(applicationContext, APP_ID);
  }
  public static void loadAd(String userIdStr, String rewardNameStr){
    Log.d(TAG,"loadAd");
    // Passed on every call, but only the first call uses it, because loadRewardAd ignores ad_id
    // once rewardVideoAD exists.
    String posId = "4072510227415138";
    loadRewardAd(posId,userIdStr,rewardNameStr);
  }
  public static void loadFullAd(){
    Log.d(TAG,"loadFullAd");
    loadFullScreenAd();
  }

  private static void loadFullScreenAd() {
    // Built once. The unmuted video option is applied only at construction, while the play policy
    // and the load request below run on every call.
    if(fullVideoAd == null){
      fullVideoAd = new UnifiedInterstitialAD(mainActivity, "3052413227919351", new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
          mainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
              Log.d(TAG,"full screen ad load success");
              Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullAdLoadFinish()");
            }
          });
        }

        @Override
        public void onVideoCached() {

        }

        @Override
        public void onNoAD(AdError adError) {
          errorCode = adError.getErrorCode();
          Log.d(TAG,"full screen ad load error code: " + adError.getErrorCode() + " msg: "  + adError.getErrorMsg());
          mainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
              // Unlike the reward path, the code is quoted here, so code 7 becomes
              // jsCallbackFullAdLoadError('7').
              Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullAdLoadError(" + "'" + errorCode + "'" + ")");
            }
          });
        }

        @Override
        public void onADOpened() {
          Log.d(TAG,"full screen ad start show");
          ecpmLevel = fullVideoAd.getECPMLevel();
          mainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
              Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullAdStart(" + "'" + ecpmLevel + "'"  + ")");
            }
          });
        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onADClicked() {
          Log.d(TAG,"full screen ad click");
          mainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
              Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullAdClick()");
            }

          });
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
          Log.d(TAG,"full screen ad close");
          // Delays the close callback by 200 ms. The task cancels its own timer after running
          // once, so the timer's thread ends after this single use.
          Timer timer = new Timer();
          TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
              mainActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                  Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullAdClose()");
                }
              });
              timer.cancel();
            }
          };
          timer.schedule(timerTask, 200);
        }

        @Override
        public void onRenderSuccess() {

        }

        @Override
        public void onRenderFail() {

        }
      });
      VideoOption videoOption = new VideoOption.Builder().setAutoPlayMuted(false).build();
      fullVideoAd.setVideoOption(videoOption);
    }
    fullVideoAd.setVideoPlayPolicy(1);
    fullVideoAd.loadFullScreenAD();
  }
  private static void loadRewardAd(String ad_id, String userIdStr, String rewardNameStr) {
      if (rewardVideoAD == null) {
          // Uses the application context from init, not the activity. The listener created here
          // serves every later load of this reward ad.
          rewardVideoAD = new RewardVideoAD(RewardVideoManager.getContext(), ad_id, new RewardVideoADListener() {
              @Override
              public void onADLoad() {
                  Log.d(TAG,"onADLoad");
              }

              @Override
              public void onVideoCached() {
                  Log.d(TAG,"onVideoCached");
                  // Load completion is reported to JS on video cache rather than in onADLoad, so
                  // the game hears of it only once the video is ready.
                  mainActivity.runOnGLThread(new Runnable() {
                      @Override
                      public void run() {
                          // 广告数据加载成功，回调在游戏主线程中，可执行广告展示代码
                          Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdLoadFinish()");
                      }
                  });
              }

              @Override
              public void onADShow() {
                  Log.d(TAG,"rewardVideoAd show");
                  mainActivity.runOnGLThread(new Runnable() {
                      @Override
                      public void run() {
                          Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdDidStart()");
                      }

                  });
              }

              @Override
              public void onADExpose() {

              }

              @Override
              public void onReward(Map<String, Object> map) {
                  // 信息回调，获得该广告的ecpm
                  Log.d(TAG, "onReward: " + rewardVideoAD.getECPMLevel());
                  // If the reward map has no transId, transId is null and JS receives the string
                  // 'null'.
                  String transId = (String) map.get("transId");
                  mainActivity.runOnGLThread(new Runnable() {
                      @Override
                      public void run() {
                          // Both values are quoted, so a transId of abc and ECPM level 3 give
                          // jsCallbackAdRewardVerify('abc','3'). The ECPM level is read again here
                          // on the game thread.
                          Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdRewardVerify(" + "'" + transId + "'" + "," + "'" + rewardVideoAD.getECPMLevel() + "'" + ")");
                      }

                  });
              }

              @Override
              public void onADClick() {
                  Log.d(TAG,"rewardVideoAd bar click");
                  mainActivity.runOnGLThread(new Runnable() {
                      @Override
                      public void run() {
                          Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdBarClick()");
                      }

                  });
              }

              @Override
              public void onVideoComplete() {
                  // 激励视频播放完毕，视频奖励在onReward回调中发放，游戏开发者可根据自己的需求处理视频播放完成的回调

                  Log.d(TAG,"rewardVideoAd complete");
                  mainActivity.runOnGLThread(new Runnable() {
                      @Override
                      public void run() {
                          Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdDidSucceed()");
                      }

                  });
              }

              @Override
              public void onADClose() {
                  Log.d(TAG,"rewardVideoAd close");
                  Timer timer = new Timer();
                  TimerTask timerTask = new TimerTask() {
                      @Override
                      public void run() {
                          mainActivity.runOnGLThread(new Runnable() {
                              @Override
                              public void run() {
                                  Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdDidClose()");
                              }
                          });
                          timer.cancel();
                      }
                  };
                  // Same 200 ms one-shot delay as the full-screen close, after which the timer
                  // cancels itself.
                  timer.schedule(timerTask, 200);
              }

              @Override
              public void onError(AdError adError) {
                  Log.d(TAG,"adError" + ": " + adError.getErrorMsg());
                  // Stored in the shared field and read later on the game thread, where it is
                  // inserted unquoted.
                  errorCode = adError.getErrorCode();
                  mainActivity.runOnGLThread(new Runnable() {
                      @Override
                      public void run() {
                          Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdLoadError(" + errorCode + ")");
                      }

                  });
              }
          });
      }
      // Rebuilt on every load, so a new user ID or reward name takes effect even when the ad
      // object is reused.
      ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder().setUserId(userIdStr).setCustomData(rewardNameStr).build();
      rewardVideoAD.setServerSideVerificationOptions(options);
      rewardVideoAD.loadAD();
  }
  public static void playVideoAd() {
      // rewardVideoAD has to exist here, which means loadAd must have run at least once.
      VideoAdValidity validity = rewardVideoAD.checkValidity();
      Log.d(TAG,"playVideoAd" + " " + "VideoAdValidity" + " \uff1a " + validity);
      adStateStr = "/" + validity.getMessage() + "/";
      // Both VALID and NONE_CACHE lead to showAD on the UI thread; any other validity result
      // reports an error to JS instead.
      if (rewardVideoAD != null && (validity == VideoAdValidity.VALID || validity == VideoAdValidity.NONE_CACHE)) {
          mainActivity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  rewardVideoAD.showAD();
              }
          });
      } else {
          mainActivity.runOnGLThread(new Runnable() {
              @Override
              public void run() {
                  Log.d(TAG,"playVideoAd error" + adStateStr);
                  // adStateStr is inserted without quotes, so a message M produces the script text
                  // jsCallbackAdDidError(/M/).
                  Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdDidError(" + adStateStr + ")");
              }
          });
      }
  }
  public static void playFullVideoAd() {
      // The && short-circuits, so isValid is only called on an existing ad. A missing ad and an
      // invalid ad both take the error branch.
      boolean adValidity = fullVideoAd != null && fullVideoAd.isValid();
      Log.d(TAG,"playFullVideoAd" + " " + "VideoAdValidity" + " \uff1a " + adValidity);
      if (fullVideoAd != null && adValidity) {
          mainActivity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  // Showing needs the activity and runs on the UI thread, unlike the JS callbacks,
                  // which go to the GL thread.
                  fullVideoAd.showFullScreenAD(mainActivity);
              }
          });
      }
      else
      {
          mainActivity.runOnGLThread(new Runnable() {
              @Override
              public void run() {
                  Log.d(TAG,"playFullVideoAd error");
                  Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullAdError(" + "'" + "playFullError" + "'" + ")");
              }
          });
      }
  }
}
