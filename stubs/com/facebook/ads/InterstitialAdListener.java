package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network interstitial listener, with the callbacks that the
 * app overrides; e is the one called as a shown ad closes.
 */
public interface InterstitialAdListener {

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);

    void onError(Ad ad, AdError error);
}
