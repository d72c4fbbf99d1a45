// Stand-in for Google Mobile Ads' interstitial: a load with an ad unit id succeeds.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd {

    /** The request of each load, in turn. */
    public static final List<AdRequest> requests = new ArrayList<>();

    final String adUnitId;
    FullScreenContentCallback callback;
    boolean shown;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        requests.add(request);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // Unlike the real SDK, nothing is fetched: an empty ad unit id fails, and any
                // other id loads.
                if (adUnitId.isEmpty())
                    loadCallback.onAdFailedToLoad(new LoadAdError("no ad unit id"));
                else
                    loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        callback = fullScreenContentCallback;
    }

    public void show(Activity activity) {
        if (shown) {
            callback.onAdFailedToShowFullScreenContent(new AdError("the ad was shown already"));
            return;
        }
        shown = true;
        Log.i("AdMob", "interstitial shown for " + adUnitId);
        callback.onAdShowedFullScreenContent();
        // Dismissal is posted right after showing, whereas a real ad waits for the user to close
        // it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
