/*
 * Runs full-screen interstitial ads from Chartboost, Facebook Audience Network and Google AdMob,
 * and sets up banner ads through TiddaAds. InitFSAd6 must run before ShowFSAd6. It stores the
 * activity, records consent, creates each network's interstitial and builds the rotation listFSAds
 * from cached preferences or a default. Once per process it also fetches a fresh rotation on a
 * background thread and caches that JSON in the netAds preferences. ShowFSAd6 walks the rotation,
 * shows the first network whose ad is ready, and starts loads for the others; the adCaching flags
 * stop repeated loads while one is pending. Banner setup uses the same cache-then-fetch pattern
 * for its own list.
 */
package com.ts.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ads.Interstitial;
import com.chartboost.sdk.callbacks.InterstitialCallback;
import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import com.chartboost.sdk.events.StartError;
import com.chartboost.sdk.privacy.model.GDPR;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ts.social.TiddaUser1;
import com.ts.social.TiddaUtility;
import com.ts.social.listnerCompleted;
import com.ts.social.listnerConsent;
import com.ts.social.scoreMain;
import com.ts.utility.Utility;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields hold the interstitial state; static fields hold banner state and values shared
 * by all instances.
 */
public class TiddaPersonalizedAd  {

    /**
     * Set true by InitFSAd6 right after it starts Chartboost; the start callback then sets it from
     * whether startup returned an error.
     */
    public static boolean bCBInitDone=false;
    public static listnerCompleted listnerRV=null;
    public static boolean bPokktAd=false;
    public static boolean bPokktRewardAd=false;
    public static boolean bMobfoxkAd=false;

    public static int AD_STOP=1;
    public static int AD_PAUSE=2;
    public static int AD_BACK=3;
    public static int AD_DESTRPY=4;

    /**
     * Network codes for interstitials: they are the values held in listFSAds and the indexes into
     * adCaching and into the per-call tried arrays.
     */
    public static int FSCB_NEW=1;
    public static int FSFB_NEW=2;
    public static int FSMOBFOX_NEW=3;
    public static int FSPOKKT_NEW=4 ;
    public static int FSADMOB_NEW=0 ;


    /**
     * Event codes handled by StopFSAd.
     */
    public static int FS_STOP=1;
    public static int FS_PAUSE=2;
    public static int FS_BACK=3;
    public static int FS_DESTROY=4;
    public static int FS_START=5;
    public static int FS_RESUME=6;

    static boolean bInitDone =false ;
    static boolean bInitBannerAds = false ;
    /**
     * Time of the last Facebook ad load, or of InitFSAd6; ShowFSAd6 and loadFBAd turn its age into
     * hours to decide when a loaded Facebook ad is too old to show.
     */
    static long miliSecondsAdFetch = 0 ;

    static boolean bInitFullScreenAds = false ;

    /**
     * getAdList overwrites adFlag from the "f" field of the cached interstitial JSON and
     * adRefreshInterval from the "t" field of the cached banner JSON.
     */
    public static int adFlag = 1;
    public static int adRefreshInterval = 20;
    /**
     * Shared by all instances; InitFSAd6 sets it and the show and load calls use it, so it holds
     * the activity from the latest init.
     */
    static Activity activity = null ;

    public static listnerConsent listnerInitAds = null ;

    static boolean bBannerRunningAds = true;
    /**
     * Set by InitFSAd6 and read by loadAdmobAd and loadFBAd for each new request.
     */
    public static boolean bPersonalizedAds=true;

    static AdView mAdView=null;

    /**
     * Non-null only while a loaded AdMob ad waits to be shown; the full-screen callbacks set it
     * back to null.
     */
    private InterstitialAd mInterstitialAd;
    private String strAdUnitid="" ;

    Interstitial chartboostInterstitial =null ;
    boolean bCharAdShow = false;
    boolean bInternetConnected = false;

    com.facebook.ads.InterstitialAd interstitialAdFB = null;

    /**
     * One slot per network code, set to 1 while a load for that network is pending;
     * loadChartboostAd, loadFBAd and loadAdmobAd set it, and the load callbacks clear it so
     * another load can start.
     */
    int[] adCaching = {0,0,0,0,0,0,0,0,0,0};
    /**
     * nAdMain is the rotation entry tried first on each ShowFSAd6 call; nAd is where the fallback
     * scan starts when that first try shows nothing. Both wrap to 0 past the end of listFSAds.
     */
    private int nAd = 0;
    private int nAdMain = 0;

    /**
     * Rotation of network codes, filled in InitFSAd6 from preferences or a default and replaced by
     * the background fetch.
     */
    List<Integer> listFSAds = new ArrayList<Integer>();

    InterstitialAdListener interstitialAdListener=null ;

    public static void startStopBannerAds(boolean bStartAds)
    {
        // bInitDone is set by initBannerNative, so calls made before banner setup do nothing.
        if ( !bInitDone )
            return ;
        // The keys are copied to an array first, and each ad is looked up by its key string.
        Object[] list = TiddaAds.adList.keySet().toArray();
        for ( int n = 0 ; n < list.length ; n++)
        {
            TiddaAds ads = TiddaAds.adList.get(list[n].toString());
            if ( bStartAds)
                ads.resumeAd();
            else
                ads.stopAd();
        }
    }
    public static void resumeBannerAds(boolean bStart )
    {
        bBannerRunningAds = bStart ;
    }

    public static void ShowModifyConsent(Activity activity,String message)
    {

    }

    /**
     * Attaches the container before setup, so TiddaAds has a parent view when startAdsNew runs.
     */
    public static void initBannerAd(Activity activity, FrameLayout layout, String strId, int adType, String tag, String DFPID, String FBID, String appId)
    {
        TiddaAds.setParentView(activity, layout);
        initBanner(activity,strId,adType, tag,DFPID,FBID,appId);
    }

    public static void initBannerNativeAd(Activity activity, FrameLayout layout, String strId, int adType, String tag, String DFPID, String FBID, String appId)
    {
        TiddaAds.setParentView(activity, layout);
        initBannerNative(activity,strId,adType, tag,DFPID,FBID,appId);
    }

    /**
     * Same as the FrameLayout form, but the container is located by layout id.
     */
    public static void initBannerAd(Activity activity, int layoutId, String strId, int adType, String tag, String DFPID,String FBID, String appId,String unused3){
        TiddaAds.setParentView(activity, layoutId);
        initBanner(activity,strId,adType, tag,DFPID,FBID,appId);
    }

    public static void initBanner(Activity activity, int layoutId, String strId, int adType, String tag, String DFPID,String FBID, String appId,String unused3){
        TiddaAds.setParentView(activity, layoutId);
        initBanner(activity,strId,adType, tag,DFPID,FBID,appId);
    }

    public static void initializeAdmobBanner(Activity activity, FrameLayout parent,boolean bShow,String strId){

    }

    /**
     * Starts banner ads with the cached or default list, then once per process fetches a new list
     * in the background for TiddaAds and for later launches.
     */
    public static void initBannerNative(final Activity context, final String strCode, int adType,
                                        String strAddList, String DFPID, String FBID,
                                        String appId)
    {

        // Starts from the list cached by an earlier fetch; getAdList also sets adRefreshInterval
        // from that JSON before startAdsNew reads it.
        TiddaAds.listAds = getAdList(context,"bannerads");
        // Nothing is cached, for example on first launch, so the default list 3, 1, 3 is used.
        if ( TiddaAds.listAds.size()==0){
            TiddaAds.listAds.add(3);
            TiddaAds.listAds.add(1);
            TiddaAds.listAds.add(3);
        }
        TiddaAds.startAdsNew(strCode, adRefreshInterval);
        bInitDone=true;

        // The flag is static, so the network fetch runs once per process even if banners are set
        // up again.
        if ( !bInitBannerAds){
            bInitBannerAds=true;
            new Thread() { public void run() {
                TiddaUser1 user = new TiddaUser1() ;
                user.getAds(strCode,0);
                // Only a successful, non-empty reply replaces the list. Its JSON is stored under
                // the key getAdList reads, so a new "t" value takes effect on a later call to
                // initBannerNative.
                if ( user.status.compareToIgnoreCase("success")==0 && user.listAds.size() > 0 )
                {
                    TiddaAds.listAds = user.listAds;
                    SharedPreferences sharedpreferences = context.getSharedPreferences("netAds", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("bannerads", user.outJson);
                    editor.commit();
                }

            }}.start();
        }

    }

    public static void initBanner(Activity context, String strCode, int adType,
                                  String strAddList, String DFPID, String FBID,
                                  String appId)
    {
        initBannerNative(context,strCode,adType,strAddList,DFPID,FBID,appId);
    }

    public void ResumeFSAd(Activity activity){
    }

    /**
     * FS_STOP, FS_PAUSE and FS_BACK change nothing. FS_DESTROY releases the Facebook ad, after
     * which loadFBAd and the Facebook branch of showOneFSAd do nothing until InitFSAd6 creates
     * another. FS_START recaches Chartboost.
     */
    public void StopFSAd(Activity activity,int nAdType){
        if ( nAdType==FS_STOP)
            return ;
        if ( nAdType==FS_PAUSE)
            return ;
        else if ( nAdType==FS_BACK){
        }else if ( nAdType==FS_DESTROY){
            if ( interstitialAdFB!=null){
                interstitialAdFB.destroy();
                interstitialAdFB=null;

            }
        }
        else if ( nAdType==FS_START)
        {
            // This cache call does not go through adCaching, so loadChartboostAd may still see the
            // Chartboost slot as clear.
            if ( chartboostInterstitial!=null && !chartboostInterstitial.isCached())
                chartboostInterstitial.cache();
        }

    }

    public void StartFSAd(Activity activity){

    }

    private Hashtable<String,String> createMetaData()
    {
        return new Hashtable<>();
    }

    /**
     * Reads a JSON object stored under strKey in the netAds preferences and returns its "list"
     * array as integers; an absent key gives an empty list. Example: {"list":[2,0,1],"t":30} under
     * "bannerads" returns [2,0,1] and sets adRefreshInterval to 30.
     */
    static List<Integer> getAdList(Activity context,String strKey)
    {
        List<Integer> list = new ArrayList<Integer>();
        SharedPreferences sharedpreferences = context.getSharedPreferences("netAds", Context.MODE_PRIVATE);
        String strVal = sharedpreferences.getString(strKey,"");
        if ( strVal.compareTo("")!=0 )
        {
            try
            {
                JSONObject jobj = new JSONObject(strVal);
                JSONArray jsonList = jobj.getJSONArray("list");
                // A missing "f" or "t" only skips that field and keeps the current value; the list
                // is still read.
                try
                {
                    if ( strKey.compareTo("interestitialads") == 0 )
                        adFlag = jobj.getInt("f");
                    else
                        adRefreshInterval = jobj.getInt("t");
                }catch (JSONException e)
                {

                }
                if (jsonList != null) {
                    Log.d("Studio ADS" + strKey, jobj.toString());
                    for (int n = 0; n < jsonList.length(); n++)
                        list.add(jsonList.getInt(n));
                }
            } catch (JSONException e) {
                // Reached on malformed JSON, a missing "list" or a non-integer element; entries
                // added before the failure stay in the returned list.
                e.printStackTrace();
            }

        }
        return list ;
    }

    /**
     * Builds a WebView that loads an ad page keyed by scoreMain.gameName. The page is requested
     * even when offline, but the view is then left invisible.
     */
    public static View getAdvertising(Activity context)
    {
        WebView w = new WebView(context);
        w.getSettings().setSupportZoom(true);
        w.loadUrl("https://s.adserver.example/ads.aspx?type=2&id="+ scoreMain.gameName);
        if ( !Utility.isNetworkConnected(context))
            w.setVisibility(View.INVISIBLE);
        else
            w.setVisibility(View.VISIBLE);
        return w;
    }

    /**
     * Tries one network. If its ad is ready, the ad is shown, its impression counter is raised,
     * adTried is marked and true is returned. Otherwise a load is started, at most once per
     * ShowFSAd6 call through adBeingCacheTried, and false is returned.
     */
    private boolean showOneFSAd(int nAdType,int[] adTried,int[] adBeingCacheTried,float fHrs)
    {
        if ( nAdType == FSADMOB_NEW)
        {
            if ( mInterstitialAd!=null)
            {
                // Marking adTried keeps ShowFSAd6's refresh step from starting a new load for this
                // network right after the show.
                adTried[FSADMOB_NEW]=1;
                Log.d("ads","adb");
                mInterstitialAd.show(activity);
                TiddaUtility.adbImpressions++;
                return true;
            }else if ( adBeingCacheTried[FSADMOB_NEW]==0) {
                adBeingCacheTried[FSADMOB_NEW]=1;
                loadAdmobAd();
            }
        }else if (nAdType == FSCB_NEW)
        {
            Log.d("ads","CB");
            // chartboostInterstitial is created in InitFSAd6, which must have run first.
            if ( chartboostInterstitial.isCached())
            {
                TiddaUtility.cbImpressions++;
                adTried[FSCB_NEW]=1;
                chartboostInterstitial.show();
                return true;
            } else if ( adBeingCacheTried[FSCB_NEW]==0) {
                adBeingCacheTried[FSCB_NEW]=1;
                loadChartboostAd();
            }
        }
        else if ( nAdType==FSFB_NEW)
        {
            if ( interstitialAdFB != null )
            {
                // Example: a Facebook ad loaded 6 hours ago gives fHrs 6, so it is skipped and
                // loadFBAd builds a new one.
                if ( interstitialAdFB.isAdLoaded()&& fHrs < 5)
                {
                    TiddaUtility.fbImpressions++;
                    adTried[FSFB_NEW]=1;
                    try {
                        interstitialAdFB.show();
                    }catch (Exception e)
                    {

                    }
                    // True is returned once show() has been called, even if it threw.
                    return true;
                }else{
                    if ( adBeingCacheTried[FSFB_NEW]==0) {
                        adBeingCacheTried[FSFB_NEW]=1;
                        loadFBAd();
                    }
                }
            }
        }
        else
        {
            // Any other code, including FSMOBFOX_NEW and FSPOKKT_NEW, is served by Chartboost.
            if ( chartboostInterstitial.isCached())
            {
                adTried[FSCB_NEW]=1;
                TiddaUtility.cbImpressions++;
                chartboostInterstitial.show();
                return true;
            }else{
                if ( adBeingCacheTried[FSCB_NEW]==0) {
                    adBeingCacheTried[FSCB_NEW]=1;
                    loadChartboostAd();
                }
            }
        }
        return false ;
    }

    /**
     * Shows at most one interstitial: first the entry at nAdMain, then, if that fails, a wrapping
     * scan from nAd. After that it starts loads for networks that have nothing ready. Returns
     * whether an ad was shown.
     */
    public boolean ShowFSAd6()
    {
        bCharAdShow =false;
        int[] adTried = {0,0,0,0,0,0,0,0,0,0};
        int[] adBeingCacheTried = {0,0,0,0,0,0,0,0,0,0};

        // Guards against the list having shrunk since the last call, when the background fetch
        // replaced it.
        if ( nAdMain > listFSAds.size()-1)
        {
            nAdMain = 0 ;
        }
        int nAdType=listFSAds.get(nAdMain);
        // hours since the last Facebook ad was fetched
        float fHrs= (System.currentTimeMillis()-miliSecondsAdFetch)/1000/60;
        // Integer division first truncates to whole minutes, and dividing the float by 60 gives
        // hours, so 90 minutes 40 seconds becomes 1.5.
        fHrs=fHrs/60 ;

        boolean bShown = showOneFSAd(nAdType,adTried,adBeingCacheTried,fHrs);

        // The primary position advances whether or not the ad showed, so the next call starts at
        // the next rotation entry.
        nAdMain++;
        if ( nAdMain > listFSAds.size()-1)
        {
            nAdMain = 0 ;
        }

        if ( !bShown)
        {
            // nOldFs is the entry just before nAd, so the scan below wraps round the list once and
            // stops there.
            int nOldFs = nAd - 1 ;
            if ( nOldFs < 0 )
                nOldFs = listFSAds.size()-1;
            if ( nAd > listFSAds.size()-1)
            {
                nAd = 0 ;
            }
            // With 8 entries and nAd 3, the scan tries 3 to 7, sets n to -1 so the increment
            // restarts at 0, tries 0 to 2 and stops at 2, leaving nAd at 3 for next time; if entry
            // 5 shows instead, nAd becomes 6.
            for ( int n = nAd ; n < listFSAds.size() ; n++)
            {
                nAdType = listFSAds.get(n);
                bShown = showOneFSAd(nAdType,adTried,adBeingCacheTried,fHrs);
                if ( nOldFs==n || bShown )
                {
                    nAd = n ;
                    break;
                }
                if ( n==listFSAds.size()-1 )
                    n = -1 ;
            }
            nAd++;
            if ( nAd > listFSAds.size()-1)
            {
                nAd = 0 ;
            }
        }

        if ( !bShown){
            // bInternetConnected is set only after a successful rotation fetch, so misses before
            // that are not counted.
            if ( bInternetConnected )
                TiddaUtility.noImpressions++;
        }
        // Counters are saved on each call, whether or not an ad was shown.
        TiddaUtility.saveImpressions(activity);

        // Refresh step: each network that was neither shown nor asked to load during this call
        // gets a load started if it has nothing ready.
        if (!chartboostInterstitial.isCached() && adTried[FSCB_NEW]==0 && adBeingCacheTried[FSCB_NEW]==0){
            Log.d("refresh","Refresh CB");
            loadChartboostAd();
        }
        if ( interstitialAdFB!=null)
        {
            if ( !interstitialAdFB.isAdLoaded()&& adTried[FSFB_NEW]==0 && adBeingCacheTried[FSFB_NEW]==0){
                Log.d("loadFB","loadFB");
                loadFBAd();
            }else if ( fHrs > 5 ){
                Log.d("loadFB","loadFB");
                loadFBAd();
            }
        }
        if ( mInterstitialAd==null && adTried[FSADMOB_NEW]==0 && adBeingCacheTried[FSADMOB_NEW]==0){
            Log.d("refresh","Refresh admob");
            loadAdmobAd();
        }
        return bShown ;
    }

    /**
     * Same as the full form, with an empty Facebook app id.
     */
    public void InitFSAd6(final String strCode,final Activity context, boolean bPersonalized,
                          String strCBAppId,String strCBAppSecret,String strAdmobUnitId,
                          String strFBPlacementId){
        InitFSAd6(strCode,context,bPersonalized,strCBAppId,strCBAppSecret,strAdmobUnitId,strFBPlacementId,"");
    }

    /**
     * Sets up all three networks, loads their first ads and builds the rotation; it must run
     * before ShowFSAd6, which reads chartboostInterstitial and listFSAds.
     */
    public void InitFSAd6(final String strCode,final Activity context, boolean bPersonalized,
                          String strCBAppId,String strCBAppSecret,String strAdmobUnitId,String strFBPlacementId,
                          String strFBAppId){
        // The 5-hour age check counts from init until a Facebook ad loads.
        miliSecondsAdFetch = System.currentTimeMillis();
        activity = context;
        bPersonalizedAds = bPersonalized;
        listFSAds=getAdList(activity, "interestitialads");


        // Consent is recorded with Chartboost before Chartboost is started.
        if ( bPersonalizedAds ) {
            Chartboost.addDataUseConsent(context, new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL));
        }
        else {
            Chartboost.addDataUseConsent(context, new GDPR(GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
        }
        Chartboost.startWithAppId(context.getApplicationContext(),
                strCBAppId,
                strCBAppSecret,
                new StartCallback() {
                    @Override
                    public void onStartCompleted(StartError startError) {
                        if ( startError==null )
                            bCBInitDone=true;
                        else
                            bCBInitDone=false;
                    }
                });
        // The flag is cleared in onAdLoaded whatever CacheError it receives, so a failed cache can
        // be retried; a dismissal caches the next ad.
        chartboostInterstitial = new Interstitial("location", new InterstitialCallback() {
            @Override public void onAdDismiss(DismissEvent dismissEvent)
            {
                loadChartboostAd();
            }
            @Override public void onAdLoaded(CacheEvent cacheEvent, CacheError cacheError)
            {
                adCaching[FSCB_NEW]=0;
            }

            @Override
            public void onAdClicked(ClickEvent clickEvent, ClickError clickError) {

            }

            @Override
            public void onAdRequestedToShow(ShowEvent showEvent) {

            }

            @Override
            public void onAdShown(ShowEvent showEvent, ShowError showError) {

            }

            @Override
            public void onImpressionRecorded(ImpressionEvent impressionEvent) {

            }
        },null);

        // Set without waiting for the start callback, which may set it back to false.
        bCBInitDone=true;
        interstitialAdFB=null;
        // Kept so that loadFBAd can rebuild the Facebook ad with the same placement.
        FBplacementID = strFBPlacementId;
        AudienceNetworkAds.initialize(context);
        // Loads the first Facebook ad directly, without setting adCaching.
        createFBAds(context,strFBPlacementId, bPersonalizedAds);
        mInterstitialAd=null ;
        // AdMob loads only when a unit id is given; strAdUnitid keeps that id for later reloads.
        if ( strAdmobUnitId.compareTo("")!=0)
        {
            strAdUnitid=strAdmobUnitId ;
            loadAdmobAd();
        }

        // Default rotation when nothing is cached: Facebook three times, Chartboost three times,
        // AdMob twice.
        if ( listFSAds.size() == 0 ){
            listFSAds.add(FSFB_NEW);
            listFSAds.add(FSADMOB_NEW);
            listFSAds.add(FSCB_NEW);
            listFSAds.add(FSFB_NEW);
            listFSAds.add(FSCB_NEW);
            listFSAds.add(FSFB_NEW);
            listFSAds.add(FSCB_NEW);
            listFSAds.add(FSADMOB_NEW);
        }

        // The flag is static, so the fetch runs once per process even if InitFSAd6 is called
        // again.
        if ( !bInitFullScreenAds)
        {
            bInitFullScreenAds = true ;
            new Thread() { public void run() {
                TiddaUser1 user = new TiddaUser1() ;

                user.getAds(strCode,2 );
                if ( user.status.compareToIgnoreCase("success")==0 && user.listAds.size() > 0 )
                {
                    bInternetConnected=true;
                    // The rotation is swapped on the UI thread, so ShowFSAd6 never sees it change.
                    context.runOnUiThread(new Runnable() { public void run() {
                        // The fallback scan restarts at entry 1 of the new list; nAdMain keeps its
                        // value and ShowFSAd6 wraps it if the new list is shorter.
                        nAd=1;
                        listFSAds = user.listAds;
                    }});
                    SharedPreferences sharedpreferences = context.getSharedPreferences("netAds", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // Stored under the key that getAdList reads in InitFSAd6, so the next launch
                    // starts with this rotation and its "f" value.
                    editor.putString("interestitialads", user.outJson);
                    editor.commit();
                }

            }}.start();
        }

    }

    static String FBplacementID = "";

    /**
     * Starts a Chartboost cache only if none is pending and no ad is cached; onAdLoaded clears the
     * flag.
     */
    void loadChartboostAd(){
        if ( adCaching[FSCB_NEW]==0) {
            if ( !chartboostInterstitial.isCached()) {
                adCaching[FSCB_NEW]=1;
                chartboostInterstitial.cache();
            }

        }
    }

    /**
     * Replaces the Facebook interstitial: any existing one is destroyed first, then a new one is
     * created and loaded with a listener. With an empty placement id the field is left null.
     */
    void createFBAds(Activity activity,String strId, boolean bPersonalized)
    {
        if ( interstitialAdFB != null)
        {
            interstitialAdFB.destroy();
            interstitialAdFB=null;
        }
        if(strId.compareTo("")!=0) {
            // Facebook ads are created only for personalized mode. Otherwise interstitialAdFB
            // stays null, and showOneFSAd never shows or loads a Facebook ad.
            if ( bPersonalized) {
                interstitialAdFB = new com.facebook.ads.InterstitialAd(activity, strId);
                interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // A dismissal asks loadFBAd for a replacement.
                        loadFBAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Clearing the flag on error lets a later ShowFSAd6 retry the load.
                        adCaching[FSFB_NEW]=0;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        adCaching[FSFB_NEW]=0;
                        // The 5-hour rule measures age from this load.
                        miliSecondsAdFetch = System.currentTimeMillis();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                interstitialAdFB.loadAd(interstitialAdFB.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
            }
        }
    }

    /**
     * Does nothing when no Facebook ad exists, as after FS_DESTROY.
     */
    void loadFBAd(){
        if ( interstitialAdFB!=null && adCaching[FSFB_NEW]==0) {
            // A loaded ad is replaced once it is 5 hours old, as ShowFSAd6 no longer shows it.
            if ( !interstitialAdFB.isAdLoaded() || (System.currentTimeMillis()-miliSecondsAdFetch)/1000/60/60f >= 5) {
                // Cleared by onAdLoaded or onError in the new ad's listener.
                adCaching[FSFB_NEW]=1;

                // A reload builds a new Facebook ad through createFBAds, which destroys the
                // current one. It is skipped while a load is in flight or a fresh ad is loaded.
                createFBAds(activity,FBplacementID,bPersonalizedAds);
            }
        }
    }

    /**
     * Requests an AdMob interstitial only when none is held and none is loading. The callbacks
     * store the ad, and drop it once it is shown or fails to show, so the next one can load.
     */
    void loadAdmobAd(){
        if ( mInterstitialAd == null && adCaching[FSADMOB_NEW]==0 ) {
            adCaching[FSADMOB_NEW]=1;
            AdRequest adRequest;

            // Non-personalized mode adds the npa=1 network extra, the AdMob setting for
            // non-personalized ads.
            if (!bPersonalizedAds) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }

            else
                adRequest = new AdRequest.Builder().build();


            InterstitialAd.load(activity, strAdUnitid, adRequest,
                    new InterstitialAdLoadCallback() {

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The flag is cleared here and in onAdFailedToLoad, so another request
                            // can start after either outcome.
                            mInterstitialAd = interstitialAd;
                            adCaching[FSADMOB_NEW]=0;
                            mInterstitialAd.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // A dismissal drops the used ad and requests the next
                                            // one.
                                            mInterstitialAd = null;
                                            loadAdmobAd();
                                            Log.d("TAG", "The ad was dismissed.");
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                            Log.d("TAG", "The ad failed to show.");
                                            mInterstitialAd = null;
                                            loadAdmobAd();
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // Dropped as soon as it shows, so showOneFSAd cannot
                                            // show it again; the next load waits for dismissal or
                                            // for ShowFSAd6's refresh step.
                                            mInterstitialAd = null;
                                            Log.d("TAG", "The ad was shown.");
                                        }
                                    });
                            Log.i("ad", " admob onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i("ad", loadAdError.getMessage());
                            mInterstitialAd = null;
                            // With the flag clear and no ad held, the next ShowFSAd6 retries the
                            // load.
                            adCaching[FSADMOB_NEW]=0;
                        }
                    });

        }
    }
}
