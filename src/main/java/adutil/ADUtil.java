/*
 * Wraps the ad SDK as a single shared instance that the game calls to preload and show rewarded
 * and interstitial ads. onCreate reads the app id and key from metadata, initializes the SDK and
 * sets status; every guarded entry point returns early unless status is OK, so onCreate has to run
 * first. Each ad type keeps one slot object whose listener drives a cycle: preload loads silently,
 * a show request either plays a ready ad or marks the slot to play once its load finishes, and
 * after a close or a failed load the slot is loaded again. Rewarded results reach the game through
 * JSBridge.OnLoadRewardAd, and show events go out through EventDispatcher.
 */
package adutil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.NetTrafficeCallback;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.joyluckgames.pyld.R;

import eventdispatcher.EventDispatcher;

import game.JSBridge;
import game.MainActivity;

import loadingdialog.LoadingDialog;

import metadata.MetadataUtil;

public class ADUtil {
    /**
     * Created lazily by getInstance; the synchronized getter keeps two threads from each building
     * their own instance.
     */
    private static ADUtil instance;

    public synchronized static ADUtil getInstance() {
        if (instance == null) {
            instance = new ADUtil();
        }
        return instance;
    }

    private String appid = null;
    private String appKey = null;
    private String appname = null;
    /**
     * Passed to ATSDK.setNetworkLogDebug in onCreate; nothing here changes it from false.
     */
    private boolean isDebug = false;

    private ADUtil() {
    }

    private boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Fills appid and appKey from the metadata keys topon_appid and topon_appkey, and returns true
     * only when both are non-null and non-empty.
     */
    private boolean readMetadata() {
        appid = MetadataUtil.getString("topon_appid");
        appKey = MetadataUtil.getString("topon_appkey");
        return !(isEmpty(appid) || isEmpty(appKey));
    }


    //////////////////////////////////////////////////////////////////////////////////////////

    private Context context = null;

    public void onCreate(Context context) {
        // 读取元数据
        readMetadata();
        // Kept so the later load paths can hand it to the SDK ad constructors.
        this.context = context;

        // WebView API 大于28直接设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 each process that uses WebView needs its own data directory, so a
            // process whose name differs from the package name gets a suffix named after that
            // process.
            String processName = Application.getProcessName();
            String packageName = context.getPackageName();
            if (!packageName.equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // Initialization runs only from UNINITIALIZED with a non-null context. Any other case sets
        // NOTAVAILABLE, including a second onCreate after a successful one, and onDestroy is what
        // puts status back to UNINITIALIZED.
        if (ATAdStatus.UNINITIALIZED == status && context != null) {
            // The consent prompt is shown only for EU traffic and only when the SDK reports GDPR
            // data level 2; the error callback just logs, and init below goes ahead either way.
            ATSDK.checkIsEuTraffic(context, new NetTrafficeCallback() {
                @Override
                public void onResultCallback(boolean isEU) {
                    if (isEU) {
                        //Check the user consent for personalized ads.
                        if (ATSDK.getGDPRDataLevel(context) == 2) {
                            ATSDK.showGdprAuth(context);
                        }
                    }
                }

                @Override
                public void onErrorCallback(String s) {
                    Log.d("Demoapplication", "onErrorCallback:" + s);
                }
            });

            ATSDK.setNetworkLogDebug(isDebug);
            ATSDK.init(context.getApplicationContext(), appid, appKey);
            ATSDK.integrationChecking(context);
            status = ATAdStatus.OK;
        } else {
            status = ATAdStatus.NOTAVAILABLE;
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        // A later onCreate can initialize again; ad calls made in between return early.
        status = ATAdStatus.UNINITIALIZED;
    }

    private ATAdStatus status = ATAdStatus.UNINITIALIZED;

    /**
     * True for both UNINITIALIZED and NOTAVAILABLE, so the guarded methods do nothing until
     * onCreate has succeeded.
     */
    private boolean isNotReadyStatus() {
        return ATAdStatus.OK != status;
    }

    /////////////////////////////////////////////////////////////////////////////////////
    public void requestAdPermission(Context context) {
        if (isNotReadyStatus()) {
            return;
        }
        if (context == null) {
            return;
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////
    public void loadBannerAd(String adid, int left, int top) {
        if (isNotReadyStatus()) {
            return;
        }
    }

    public void preloadBannerAd(String[] adid) {
        if (isNotReadyStatus()) {
            return;
        }
    }

    public void hideBannerAd() {
    }

    /////////////////////////////////////////////////////////////////////////////////////
    public void preloadSplashAd(String[] adid) {
        if (isNotReadyStatus()) {
            return;
        }
    }

    public void loadSplashAd(String adid) {
        if (isNotReadyStatus()) {
            return;
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////
    private boolean isLoadingRewardAd = false;
    /**
     * The single rewarded slot shared by preload, show and reload. loadNextRewardAd reloads
     * whatever this field holds at that moment, not necessarily the slot whose ad just closed or
     * failed.
     */
    private RewardVideoAD rewardVideoAD = null;


    /**
     * Shows the slot from the last preloadRewardedAd; the adid makes the slot only when none ran
     * before. The loading dialog stays up until the ad is shown or its load fails.
     */
    public void loadRewardedAd(String adid) {
        if (isNotReadyStatus()) {
            return;
        }
        if(context != null){
            if (rewardVideoAD == null) {
                rewardVideoAD = new RewardVideoAD(adid);
            }
            LoadingDialog.showLoading(context, context.getResources().getString(R.string.video_ad_loading));
            showRewardVideo(rewardVideoAD);
        }
    }

    private void showRewardVideo(RewardVideoAD rvad) {
        // Runs on the current activity's UI thread, so the ready check and the show happen there
        // even when this is called from an SDK callback.
        MainActivity.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the ad is not ready, autoplay is set so that onRewardedVideoAdLoaded calls
                // back into this method and shows it. Example: the preload is still running and
                // isAdReady is false, so load is called again on the same object and its existing
                // listener fires.
                if (rvad.ad == null || !rvad.ad.isAdReady()) {
                    rvad.isAutoPlay = true;
                    if (rvad.ad == null) {
                        // A null ad means no preload has run, so a fresh ad object is built with
                        // its listener.
                        doLoadRewardVideo(context, rvad);
                    } else {
                        rvad.ad.load();
                    }
                } else {
                    LoadingDialog.dismissLoading();
                    // Listeners receive VIDEO_AD_WILL_SHOW before show is called.
                    EventDispatcher.getInstance().notifyListenerEvents("VIDEO_AD_WILL_SHOW", null);
                    rvad.ad.show(MainActivity.currentActivity());
                }
            }
        });
    }

    public void preloadRewardedAd(String[] adid) {
        if (isNotReadyStatus()) {
            return;
        }
        // Each entry replaces the slot, so only the last code is kept and loaded; for {"a","b"}
        // only "b" remains.
        for (String str : adid) {
            rewardVideoAD = new RewardVideoAD(str);
        }
        // A preload never plays by itself; only showRewardVideo sets autoplay.
        rewardVideoAD.isAutoPlay = false;
        doLoadRewardVideo(context, rewardVideoAD);
    }

    private void loadNextRewardAd(Context context) {
        // Skipped while a load is pending, so a close during a running load does not start a
        // second request.
        if (!isLoadingRewardAd) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reloads after a close or a failure are silent; the next loadRewardedAd
                    // decides whether to show.
                    rewardVideoAD.isAutoPlay = false;
                    doLoadRewardVideo(context, rewardVideoAD);
                }
            });
        }
    }

    /**
     * Set when playback reaches its end, cleared when play fails and after each close; its value
     * at close time is the reward result sent to the game.
     */
    private boolean isRewardedAdFinished = false;

    /**
     * Each call makes a new ATRewardVideoAd and replaces rvad.ad. The loading flag is cleared when
     * the load succeeds or fails.
     */
    private void doLoadRewardVideo(Context context, RewardVideoAD rvad) {
        // Set before the load starts so that loadNextRewardAd skips while this request is pending.
        isLoadingRewardAd = true;
        ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(context, rvad.code);
        // The slot's ad object is replaced, and the new listener below refers back to this same
        // slot.
        rvad.ad = rewardVideoAd;
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                isLoadingRewardAd = false;
                // Only a load started by a show request plays here; preload and reload loads only
                // leave the ad ready.
                if (rvad.isAutoPlay) {
                    showRewardVideo(rvad);
                }
                Log.d("ADUtil", "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.d("ADUtil", "onRewardedVideoAdFailed,"+adError);
                isLoadingRewardAd = false;
                // A load that the player waits on reports no reward and closes the loading dialog.
                if (rvad.isAutoPlay) {
                    LoadingDialog.dismissLoading();
                    JSBridge.OnLoadRewardAd(false);
                }
                // The loading flag is already cleared, so this always schedules another load, and
                // a slot that keeps failing reloads after every failure.
                loadNextRewardAd(MainActivity.currentActivity());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                Log.d("ADUtil", "onRewardedVideoAdPlayStart");
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                Log.d("ADUtil", "onRewardedVideoAdPlayEnd");
                isRewardedAdFinished = true;
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                Log.d("ADUtil", "onRewardedVideoAdPlayFailed,"+adError);
                isRewardedAdFinished = false;
                // The game is told there is no reward both as an event and through JSBridge; the
                // loading dialog was already dismissed before show was called.
                EventDispatcher.getInstance().notifyListenerEvents("VIDEO_AD_FAILED_TO_SHOW", null);
                JSBridge.OnLoadRewardAd(false);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                Log.d("ADUtil", "onRewardedVideoAdClosed");
                // Example: play reaches the end and then the ad closes, so true is sent; closing
                // before the end sends false because the flag was never set. The flag is reset
                // afterwards so the next ad starts from false.
                JSBridge.OnLoadRewardAd(isRewardedAdFinished);
                isRewardedAdFinished = false;
                loadNextRewardAd(MainActivity.currentActivity());
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                Log.d("ADUtil", "onReward");
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                Log.d("ADUtil", "onRewardedVideoAdPlayClicked");
            }
        });
        rewardVideoAd.load();
    }

    /////////////////////////////////////////////////////////////////////////////////////
    private boolean isLoadingFullScreenAd = false;
    /**
     * The single interstitial slot; as with rewarded ads, loadNextFullScreenAd reloads whatever
     * this field holds.
     */
    private FullScreenVideoAD fullScreenVideoAD = null;

    public void loadInterstitialVideoAd(String adid) {
    }


    /**
     * Shows the slot from the last preloadInterstitialAd; the adid makes the slot only when none
     * ran before.
     */
    public void loadInterstitialAd(String adid) {
        if (isNotReadyStatus()) {
            return;
        }
        // Unlike the rewarded path, no loading dialog is shown here and no result is reported to
        // the game.
        if(context != null){
            if (fullScreenVideoAD == null) {
                fullScreenVideoAD = new FullScreenVideoAD(adid);
            }
            showFullScreenVideo(fullScreenVideoAD);
        }
    }

    public void preloadInterstitialAd(String[] adid) {
        if (isNotReadyStatus()) {
            return;
        }
        for (String str : adid) {
            // Only the last code is kept, as in preloadRewardedAd.
            fullScreenVideoAD = new FullScreenVideoAD(str);
        }
        fullScreenVideoAD.isAutoPlay = false;
        doLoadFullScreenVideo(context, fullScreenVideoAD);
    }

    public void preloadInterstitialVideoAd(String[] adid) {
    }

    private void showFullScreenVideo(FullScreenVideoAD fsvad) {
        MainActivity.currentActivity().runOnUiThread(() -> {
            // Any open loading dialog is closed before the ready check, so none stays up while an
            // autoplay load runs.
            LoadingDialog.dismissLoading();
            if (fsvad.ad == null || !fsvad.ad.isAdReady()) {
                fsvad.isAutoPlay = true;
                if (fsvad.ad == null) {
                    doLoadFullScreenVideo(context, fsvad);
                } else {
                    fsvad.ad.load();
                }
            } else {
                LoadingDialog.dismissLoading();
                EventDispatcher.getInstance().notifyListenerEvents("VIDEO_AD_WILL_SHOW", null);
                fsvad.ad.show(MainActivity.currentActivity());
            }
        });
    }

    private void loadNextFullScreenAd(Context context) {
        // Skipped while a load is pending, so a close during a running reload adds no second
        // request.
        if (!isLoadingFullScreenAd) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullScreenVideoAD.isAutoPlay = false;
                    doLoadFullScreenVideo(context, fullScreenVideoAD);
                }
            });
        }
    }

    /**
     * Each call makes a new ATInterstitial and replaces fsvad.ad. The loading flag is cleared when
     * the load succeeds or fails.
     */
    private void doLoadFullScreenVideo(Context context, FullScreenVideoAD fsvad) {
        isLoadingFullScreenAd = true;
        ATInterstitial interstitial = new ATInterstitial(context, fsvad.code);
        fsvad.ad = interstitial;
        interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                isLoadingFullScreenAd = false;
                // Only loads started by a show request play when they finish loading.
                if (fsvad.isAutoPlay) {
                    showFullScreenVideo(fsvad);
                }
                Log.d("ADUtil", "onInterstitialAdLoaded");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // Failures are not reported to the game. Clearing the flag first lets the reload
                // go ahead, so a failing slot retries after every failure.
                isLoadingFullScreenAd = false;
                loadNextFullScreenAd(MainActivity.currentActivity());
                Log.d("ADUtil", "onInterstitialAdLoadFail:" + adError);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                // After a close the slot reloads silently, so the next show can play at once if
                // that load finishes in time.
                loadNextFullScreenAd(MainActivity.currentActivity());
                Log.d("ADUtil", "onInterstitialAdClose");
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // Only the event is sent; the slot is not reloaded here.
                EventDispatcher.getInstance().notifyListenerEvents("VIDEO_AD_FAILED_TO_SHOW", null);
            }
        });
        interstitial.load();
    }
}
