// Stand-in for Google Mobile Ads' banner view; this library only names the type.
package com.google.android.gms.ads;

public class AdView {
}
