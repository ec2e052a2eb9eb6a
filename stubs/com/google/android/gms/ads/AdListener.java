// Stand-in for Google Mobile Ads' AdListener (the ad service is not rebuilt here): only the member
// that the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
