// Stand-in for Baidu's appx ad SDK, which no registry serves: what its full-screen ads share.
// Loading needs no ad service, and a shown ad is a plain dialog that names its kind.
package com.baidu.appx;

import android.app.Activity;
import android.app.AlertDialog;

abstract class StandInAd {
    private final Activity activity;
    private final String kind;
    private boolean loaded;
    private AlertDialog dialog;

    StandInAd(Activity activity, String kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAd() {
        dialog = new AlertDialog.Builder(activity).setMessage(kind).create();
        dialog.show();
    }

    public void destroy() {
        loaded = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
