// Stand-in for the Chartboost SDK's InterstitialCallback.
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

public interface InterstitialCallback {
    void onAdDismiss(DismissEvent dismissEvent);
    /** cacheError is null when the ad was cached. */
    void onAdLoaded(CacheEvent cacheEvent, CacheError cacheError);
    void onAdClicked(ClickEvent clickEvent, ClickError clickError);
    void onAdRequestedToShow(ShowEvent showEvent);
    void onAdShown(ShowEvent showEvent, ShowError showError);
    void onImpressionRecorded(ImpressionEvent impressionEvent);
}
