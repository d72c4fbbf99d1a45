// Stand-in for the Facebook Audience Network SDK's interstitial: a load with a placement id succeeds.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {

    final String placementId;
    final Handler handler = new Handler(Looper.getMainLooper());
    InterstitialAdListener listener;
    boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public class InterstitialLoadAdConfig {
        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    /**
     * Loading here reaches no network: it succeeds for any non-empty placement id, on the main
     * looper. The real SDK requests an ad from Audience Network.
     */
    public void loadAd(InterstitialLoadAdConfig config) {
        handler.post(new Runnable() {
            public void run() {
                if (listener == null)
                    return;
                loaded = !placementId.isEmpty();
                if (loaded)
                    listener.onAdLoaded(InterstitialAd.this);
                else
                    listener.onError(InterstitialAd.this, new AdError());
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded)
            return false;
        loaded = false;
        Log.i("Facebook", "interstitial shown for " + placementId);
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        handler.post(new Runnable() {
            public void run() {
                if (listener != null)
                    listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }

    /** A destroyed ad is unloaded and calls back no more. */
    public void destroy() {
        loaded = false;
        listener = null;
    }
}
