/*
 * Wraps the Google Mobile Ads SDK for one activity. The constructor starts SDK initialization. The
 * id setters and initBanner must run before the matching load or show, and each load and show is
 * posted to a main-thread handler. A loaded interstitial or rewarded ad waits in its field until a
 * show takes it and clears the field, so each ad is shown at most once. Results go back only
 * through the AdmobCallback, and load failures are also written to the optional log.
 */
package k1;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import m1.AdmobCallback;

/**
 * Loads and shows AdMob's banner, interstitial and rewarded ads, and reports each step to its
 * callback. Loads and shows run later on the UI thread, where the SDK must be used.
 */
public class AdmobManager {
    private static final String TAG = "AdmobManager";
    private final Activity activity;
    private final AdmobCallback callback;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls the
     * public methods.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until setCallback is called; while it is null, log drops every message.
     */
    private Logger.AdLog log;
    /**
     * Gates logging only; ads still load and show when this is false.
     */
    private boolean enabled = true;
    private AdView bannerView;
    private String interstitialId;
    private String rewardedId;
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;

    public AdmobManager(Activity activity, AdmobCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Initialization is reported asynchronously through onInitialized; nothing below waits for
        // it.
        MobileAds.initialize(activity, status -> callback.onInitialized());
    }

    /** Where this manager logs; setEnabled turns that log on or off. */
    public void setCallback(Logger.AdLog log) {
        this.log = log;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void log(String msg) {
        if (enabled && log != null) {
            log.log(TAG, msg);
        }
    }

    /**
     * Read when the posted load task runs, not when loadInterstitial is called, so an id set after
     * the call but before the task still takes effect.
     */
    public void setInterstitialId(String id) {
        interstitialId = id;
    }

    public void setRewardedId(String id) {
        rewardedId = id;
    }

    /**
     * The fixed standard banner size that initBanner applies.
     */
    public AdSize getBannerSize() {
        return AdSize.BANNER;
    }

    /**
     * Builds a new AdView on every call and replaces the field; loadBanner, showBanner and
     * hideBanner all use bannerView, so this must run before them.
     */
    public void initBanner(String unitId, int gravity) {
        bannerView = new AdView(activity);
        bannerView.setAdSize(getBannerSize());
        bannerView.setAdUnitId(unitId);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Reports success first, then hands over the view itself for paid-event handling.
                callback.onBannerLoaded(true);
                callback.onBannerLoadedPaid(bannerView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                log("banner failed: " + error.getMessage());
                callback.onBannerLoaded(false);
            }
        });
        // This gravity is only the starting layout; showBanner overwrites it.
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    public void loadBanner() {
        // Each call sends a new request on the same view.
        handler.post(() -> bannerView.loadAd(new AdRequest.Builder().build()));
    }

    public void showBanner(int gravity) {
        handler.post(() -> {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
            // Horizontal centring is always added; for example, Gravity.BOTTOM becomes BOTTOM |
            // CENTER_HORIZONTAL.
            params.gravity = gravity | Gravity.CENTER_HORIZONTAL;
            // A view that is already attached is not added again, yet onBannerOpened is still
            // reported.
            if (bannerView.getParent() == null) {
                activity.addContentView(bannerView, params);
            }
            callback.onBannerOpened();
        });
    }

    public void hideBanner() {
        handler.post(() -> {
            // Removes the view from whatever parent holds it; onBannerClosed is reported even if
            // the banner was never shown.
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            callback.onBannerClosed();
        });
    }

    public void loadInterstitial() {
        handler.post(() -> InterstitialAd.load(activity, interstitialId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // Replaces any earlier interstitial that was never shown.
                        interstitialAd = ad;
                        callback.onInterstitialLoaded(true);
                        callback.onInterstitialLoadedPaid(ad);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        log("interstitial failed: " + error.getMessage());
                        callback.onInterstitialLoaded(false);
                    }
                }));
    }

    public void loadRewardedVideo() {
        handler.post(() -> RewardedAd.load(activity, rewardedId, new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // Replaces any earlier rewarded ad that was never shown.
                        rewardedAd = ad;
                        callback.onRewardedLoaded(true);
                        // This overload receives the ad object and is separate from the boolean
                        // report just above.
                        callback.onRewardedLoaded(ad);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        log("rewarded failed: " + error.getMessage());
                        callback.onRewardedLoaded(false);
                    }
                }));
    }

    /** Reports shown true or false; a shown ad is used up. */
    public void showInterstitial() {
        handler.post(() -> {
            // The ad is taken and the field cleared before showing, so a second show posted
            // meanwhile finds null and reports false instead of reusing the ad.
            InterstitialAd ad = interstitialAd;
            interstitialAd = null;
            if (ad == null) {
                callback.onInterstitialShown(false);
                return;
            }
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Only success or failure of the show is reported; dismissal is not.
                    callback.onInterstitialShown(true);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError error) {
                    callback.onInterstitialShown(false);
                }
            });
            ad.show(activity);
        });
    }

    /** Reports shown, opened, earned and closed; a shown ad is used up. */
    public void showRewardedVideo() {
        handler.post(() -> {
            // Same take-and-clear as for the interstitial, so one loaded ad serves one show.
            RewardedAd ad = rewardedAd;
            rewardedAd = null;
            if (ad == null) {
                callback.onRewardedShown(false);
                return;
            }
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    callback.onRewardedShown(true);
                    // Shown and opened are both reported from the same SDK event.
                    callback.onRewardedOpened();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    callback.onRewardedClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError error) {
                    callback.onRewardedShown(false);
                }
            });
            // The reward listener only reports earned as true; the reward's amount and type are
            // not passed on.
            ad.show(activity, reward -> callback.onRewardedEarned(true));
        });
    }
}
