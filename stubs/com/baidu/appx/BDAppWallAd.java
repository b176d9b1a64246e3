// Stand-in for Baidu's appx ad SDK, which no registry serves: an app wall shown as a dialog.
package com.baidu.appx;

import android.app.Activity;

public class BDAppWallAd extends StandInAd {

    public BDAppWallAd(Activity activity, String appKey, String adId) {
        super(activity, "App wall");
    }

    public void doShowAppWall() {
        showAd();
    }
}
