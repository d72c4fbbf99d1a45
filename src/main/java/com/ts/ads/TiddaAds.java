package com.ts.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ts.social.TiddaUser1;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * One banner slot per screen. It shows the ad server's banner page for the current entry of
 * listAds and moves to the next entry every refresh interval, on the main looper.
 */
public class TiddaAds {

    /** The running slots, keyed by their activity's class. */
    public static Hashtable<String,TiddaAds> adList = new Hashtable<String,TiddaAds>();
    /** The banner order: ad types, as the server's banner page takes them. */
    public static List<Integer> listAds = new ArrayList<Integer>();

    static Activity parentActivity = null;
    static FrameLayout parentLayout = null;

    Activity activity;
    FrameLayout layout;
    String strCode;
    int nRefreshMillis;
    int nAd = 0;
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable refresh = new Runnable() { public void run() { showAd(); } };

    public static void setParentView(Activity activity, FrameLayout layout)
    {
        parentActivity = activity;
        parentLayout = layout;
    }

    public static void setParentView(Activity activity, int layoutId)
    {
        setParentView(activity, activity.findViewById(layoutId));
    }

    /** Starts a slot in the layout that setParentView gave, replacing that screen's old slot. */
    public static void startAdsNew(String strCode, int nRefreshSeconds)
    {
        TiddaAds ads = new TiddaAds();
        ads.activity = parentActivity;
        ads.layout = parentLayout;
        ads.strCode = strCode;
        ads.nRefreshMillis = nRefreshSeconds * 1000;
        TiddaAds old = adList.put(parentActivity.getClass().getName(), ads);
        if ( old != null )
            old.stopAd();
        ads.showAd();
    }

    /** Shows the next banner, unless banners are held and one is shown, and sets the timer again. */
    void showAd()
    {
        if ( (TiddaPersonalizedAd.bBannerRunningAds || layout.getChildCount() == 0) && listAds.size() > 0 )
        {
            if ( nAd > listAds.size()-1 )
                nAd = 0;
            WebView w = new WebView(activity);
            w.getSettings().setSupportZoom(true);
            w.loadUrl(TiddaUser1.server + "ads.aspx?type=" + listAds.get(nAd) + "&id=" + strCode);
            nAd++;
            layout.removeAllViews();
            layout.addView(w);
        }
        handler.postDelayed(refresh, nRefreshMillis);
    }

    public void stopAd()
    {
        handler.removeCallbacks(refresh);
    }

    public void resumeAd()
    {
        stopAd();
        handler.postDelayed(refresh, nRefreshMillis);
    }
}
