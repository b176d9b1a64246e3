// Stand-in for Baidu's appx ad SDK, which no registry serves: an interstitial shown as a dialog.
package com.baidu.appx;

import android.app.Activity;

public class BDInterstitialAd extends StandInAd {

    // A full-screen ad reports its hiding too.
    public interface InterstitialAdListener extends BDBannerAd.BannerAdListener {
        void onAdvertisementViewDidHide();
    }

    public BDInterstitialAd(Activity activity, String appKey, String adId) {
        super(activity, "Interstitial ad");
    }

    // The stand-in has no ad service to report on, so the listener is not called.
    public void setAdListener(InterstitialAdListener listener) {
    }
}
