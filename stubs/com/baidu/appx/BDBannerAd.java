// Stand-in for Baidu's appx ad SDK, which no registry serves: a banner that is a plain view with a
// word on it.
package com.baidu.appx;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class BDBannerAd extends TextView {

    public interface BannerAdListener {
        void onAdvertisementDataDidLoadFailure();
        void onAdvertisementDataDidLoadSuccess();
        void onAdvertisementViewDidClick();
        void onAdvertisementViewDidShow();
        void onAdvertisementViewWillStartNewIntent();
    }

    public BDBannerAd(Activity activity, String appKey, String adId) {
        super(activity);
        setText("Banner ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }

    // The stand-in draws one size only.
    public void setAdSize(int size) {
    }

    // The stand-in has no ad service to report on, so the listener is not called.
    public void setAdListener(BannerAdListener listener) {
    }

    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
