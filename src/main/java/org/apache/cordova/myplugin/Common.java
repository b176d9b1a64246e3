package org.apache.cordova.myplugin;

import android.os.Handler;

import com.cn.norriro.MainWebView;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class Common extends CordovaPlugin {

	@Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

    }
    
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Declared final so the delayed Runnables below can capture it; they use this same
        // instance after execute has returned.
        final MainWebView mainWebView = MainWebView.getInstance();
		if("showBanner".equals(action)) {
            mainWebView.hideBanner(null);
            mainWebView.showBanner(null);
		} else if("showInterstitial".equals(action)) {
            mainWebView.loadInterstitial(null);
            // The Handler posts to the calling thread's Looper, and show runs one second after
            // load is requested, without waiting for the load to finish.
            new Handler().postDelayed(new Runnable() {
                 public void run() {
                    mainWebView.showInterstitial(null);
                 }
            }, 1000);
        } else if("showSplashAd".equals(action)) {
            mainWebView.loadSplashAd(null);
            new Handler().postDelayed(new Runnable() {
                 public void run() {
                    mainWebView.showSplashAd(null);
                 }
            }, 1000);
        } else if("showAppWallAd".equals(action)) {
            mainWebView.loadAppWallAd(null);
            new Handler().postDelayed(new Runnable() {
                 public void run() {
                    mainWebView.showAppWallAd(null);
                 }
            }, 1000);
        } else {
            // Returning false tells Cordova the action name is not recognized.
            return false;
        }
        return true;
	}
}
