/*
 * Runs ExampleActivity under Robolectric against a local ad server and waits for both ad orders to
 * be cached. It then presses the button five times, one refresh interval apart. Each press prints
 * which network showed an ad and which banner page is up. The network is found by comparing the
 * impression counters before and after each press, and nothing is asserted.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.ts.ads.TiddaPersonalizedAd;
import com.ts.social.TiddaUser1;
import com.ts.social.TiddaUtility;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The host for the example: Robolectric runs ExampleActivity against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        // Port 0 lets the server take any free port, and TiddaUser1.server must point there before
        // the activity is built.
        TiddaUser1.server = "http://127.0.0.1:" + AdsServer.start(0) + "/";
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        SharedPreferences netAds = activity.getSharedPreferences("netAds", Context.MODE_PRIVATE);
        // Tries up to 100 times, 50 ms apart (about 5 s), and goes on even if an order never
        // arrives.
        for (int n = 0; n < 100 && !(netAds.contains("interestitialads") && netAds.contains("bannerads")); n++)
            Thread.sleep(50);
        System.out.println("Orders from the ad server: " + netAds.getAll());

        for (int press = 1; press <= 5; press++) {
            // Moves the main looper's clock on by one refresh interval, so the banner refreshes
            // due in that time run before the press.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(TiddaPersonalizedAd.adRefreshInterval));
            int adb = TiddaUtility.adbImpressions, cb = TiddaUtility.cbImpressions, fb = TiddaUtility.fbImpressions;
            activity.button.performClick();
            // Only the first counter that grew is named, checked in the order AdMob, Chartboost,
            // Facebook.
            String shown = TiddaUtility.adbImpressions > adb ? "AdMob" : TiddaUtility.cbImpressions > cb ? "Chartboost"
                    : TiddaUtility.fbImpressions > fb ? "Facebook" : "nothing";
            System.out.println("Press " + press + " showed " + shown + "; banner: " + ((WebView) activity.banner.getChildAt(0)).getUrl());
        }
        controller.destroy();
    }
}
