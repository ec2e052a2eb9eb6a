/*
 * Ad listener that loads a fresh request into the fragment's interstitial each time the shown one
 * is closed, so another ad is loading for the next show.
 */
package com.zalvenia.tqdk.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public final class AdRequestListener extends AdListener {
    final CalculatorFragment fragment;

    AdRequestListener(CalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
        fragment.getMInterstitialAd().loadAd(new AdRequest.Builder().build());
    }
}
