package m1;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * What AdmobManager reports: the SDK ready, each load, each loaded ad for its paid events, and
 * each show.
 */
public interface AdmobCallback {
    void onInitialized();

    void onBannerLoaded(boolean b);

    void onInterstitialLoaded(boolean b);

    void onRewardedLoaded(boolean b);

    void onRewardedLoaded(RewardedAd ad);

    void onBannerLoadedPaid(AdView ad);

    void onInterstitialLoadedPaid(InterstitialAd ad);

    void onBannerOpened();

    void onBannerClosed();

    void onInterstitialShown(boolean b);

    void onRewardedOpened();

    void onRewardedEarned(boolean b);

    void onRewardedClosed();

    void onRewardedShown(boolean b);
}
