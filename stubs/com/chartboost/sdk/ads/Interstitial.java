// Stand-in for the Chartboost SDK's interstitial: a cache after a good start succeeds.
package com.chartboost.sdk.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.callbacks.InterstitialCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ShowEvent;

public class Interstitial {

    final String location;
    final InterstitialCallback callback;
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean cached;

    public Interstitial(String location, InterstitialCallback callback, Object mediation) {
        this.location = location;
        this.callback = callback;
    }

    /**
     * Caching here reaches no network. It succeeds exactly when Chartboost.isSdkStarted() is true,
     * whereas the real SDK fetches an ad from Chartboost's service.
     */
    public void cache() {
        handler.post(new Runnable() {
            public void run() {
                cached = Chartboost.isSdkStarted();
                callback.onAdLoaded(new CacheEvent(), cached ? null : new CacheError());
            }
        });
    }

    public boolean isCached() {
        return cached;
    }

    public void show() {
        if (!cached)
            return;
        cached = false;
        Log.i("Chartboost", "interstitial shown at " + location);
        callback.onAdShown(new ShowEvent(), null);
        handler.post(new Runnable() {
            public void run() {
                callback.onAdDismiss(new DismissEvent());
            }
        });
    }
}
