// Stand-in for the Chartboost SDK's entry point: no ad service is reached.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;
import com.chartboost.sdk.privacy.model.GDPR;

public class Chartboost {

    /** The consent last given, and whether the last start had an app id and signature. */
    public static GDPR consent;
    static boolean started;

    public static void addDataUseConsent(Context context, GDPR dataUseConsent) {
        consent = dataUseConsent;
    }

    public static void startWithAppId(Context context, String appId, String appSignature, final StartCallback callback) {
        started = !appId.isEmpty() && !appSignature.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onStartCompleted(started ? null : new StartError());
            }
        });
    }

    public static boolean isSdkStarted() {
        return started;
    }
}
