/*
 * Builds a screen with a "Show ad" button above an empty frame, and starts full-screen ads and
 * banners for the code "sample". Each press of the button calls ShowFSAd6. Banners go into the
 * frame. When the activity is destroyed, the full-screen ads are stopped with FS_DESTROY.
 */
import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ts.ads.TiddaPersonalizedAd;
import com.ts.social.scoreMain;

/** An app's screen: a full-screen ad on each press of "Show ad", and rotating banners below. */
public class ExampleActivity extends Activity {

    /**
     * The same instance is used by onCreate, the click listener and onDestroy, so all three calls
     * reach one object.
     */
    final TiddaPersonalizedAd ads = new TiddaPersonalizedAd();
    Button button;
    FrameLayout banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scoreMain.gameName = "sample";
        button = new Button(this);
        button.setText("Show ad");
        button.setOnClickListener(v -> ads.ShowFSAd6());
        banner = new FrameLayout(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(button);
        // The banner frame sits under the button, and ExampleHost reads its first child as the
        // banner WebView.
        layout.addView(banner);
        setContentView(layout);

        ads.InitFSAd6("sample", this, true, "sample-cb-app", "sample-cb-signature", "sample-admob-unit", "sample-fb-placement");
        TiddaPersonalizedAd.initBannerNativeAd(this, banner, "sample", 0, "", "", "", "");
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the activity is still alive.
        ads.StopFSAd(this, TiddaPersonalizedAd.FS_DESTROY);
        super.onDestroy();
    }
}
