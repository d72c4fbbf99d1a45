/*
 * Keeps process-wide counts of full-screen impressions for each network, plus presses that showed
 * nothing. saveImpressions writes the four counts to the "impressions" preferences under the keys
 * adb, cb, fb and no.
 */
package com.ts.social;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/** Counts full-screen ad impressions per network, and the calls that showed nothing. */
public class TiddaUtility {

    public static int adbImpressions = 0;
    public static int cbImpressions = 0;
    public static int fbImpressions = 0;
    public static int noImpressions = 0;

    public static void saveImpressions(Activity activity)
    {
        SharedPreferences sharedpreferences = activity.getSharedPreferences("impressions", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("adb", adbImpressions);
        editor.putInt("cb", cbImpressions);
        editor.putInt("fb", fbImpressions);
        editor.putInt("no", noImpressions);
        // commit writes synchronously, so the counts are stored when saveImpressions returns, and
        // each call overwrites the last.
        editor.commit();
    }
}
