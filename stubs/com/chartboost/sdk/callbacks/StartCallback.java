// Stand-in for the Chartboost SDK's StartCallback.
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.StartError;

public interface StartCallback {
    /** startError is null when the start worked. */
    void onStartCompleted(StartError startError);
}
