package com.zalvenia.tqdk.ui;

import com.google.android.gms.ads.d_2;

/**
 * Ad listener that starts loading the next interstitial ad.
 */
public final class AdRequestListener extends com.google.android.gms.ads.b_2 {
    final CalculatorFragment fragment;

    AdRequestListener(CalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        // Each call requests a new ad with a default request.
        CalculatorFragment.getInterstitialAd(fragment).a(new d_2.a_2().a());
    }
}
