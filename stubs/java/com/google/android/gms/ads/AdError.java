// Stand-in for the Google Mobile Ads SDK (not served here): an ad error. The stand-in never fails,
// so it makes none.
package com.google.android.gms.ads;

public class AdError {
}
