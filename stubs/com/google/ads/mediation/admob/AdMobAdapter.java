// Stand-in for Google Mobile Ads' AdMob adapter, which names the network that request extras are for.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
