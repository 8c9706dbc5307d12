/*
 * Stand-in for the Google Mobile Ads SDK (not served here): the banner view, a plain solid box
 * of its ad size. It loads for a unit id of the AdMob form and fails for any other, answering on
 * the main looper; each loaded ad that is on screen counts an impression and reports its paid
 * event.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;
    private OnPaidEventListener paidListener;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 112, 67));
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = FullScreenAd.isAdUnitId(adUnitId);
            if (!loaded) {
                listener.onAdFailedToLoad(new LoadAdError("Invalid ad unit id: " + adUnitId));
                return;
            }
            listener.onAdLoaded();
            impression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impression();
    }

    private void impression() {
        if (loaded && isAttachedToWindow() && paidListener != null) {
            paidListener.onPaidEvent(new AdValue());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density));
    }
}
