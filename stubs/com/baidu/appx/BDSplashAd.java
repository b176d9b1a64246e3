// Stand-in for Baidu's appx ad SDK, which no registry serves: a splash ad shown as a dialog.
package com.baidu.appx;

import android.app.Activity;

public class BDSplashAd extends StandInAd {

    // A full-screen ad reports its hiding too.
    public interface SplashAdListener extends BDBannerAd.BannerAdListener {
        void onAdvertisementViewDidHide();
    }

    public BDSplashAd(Activity activity, String appKey, String adId) {
        super(activity, "Splash ad");
    }

    // The stand-in has no ad service to report on, so the listener is not called.
    public void setAdListener(SplashAdListener listener) {
    }
}
