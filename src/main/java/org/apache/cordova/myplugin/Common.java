/*
 * Routes four ad actions from JavaScript to the shared MainWebView instance. The banner action
 * runs hide and then show on the UI thread; the other three request a load right away and post the
 * matching show call to the main Looper one second later. Every call passes null, and any other
 * action returns false.
 */
package org.apache.cordova.myplugin;

import android.os.Handler;
import android.os.Looper;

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
        // The instance is fetched before the action is checked, so it is looked up even for
        // unknown actions.
        final MainWebView mainWebView = MainWebView.getInstance();
		if("showBanner".equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                 public void run() {
                    // Hide and show run inside one UI task, so no other UI work runs between them.
                    mainWebView.hideBanner(null);
                    mainWebView.showBanner(null);
                 }
            });
		} else if("showInterstitial".equals(action)) {
            // The load request runs on the thread that called execute, not on the UI thread.
            mainWebView.loadInterstitial(null);
            // Cordova calls execute on its bridge thread, so the views are only touched on the
            // main Looper. Show runs one second after load is requested, without waiting for the
            // load to finish.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                 public void run() {
                    mainWebView.showInterstitial(null);
                 }
            }, 1000);
        } else if("showSplashAd".equals(action)) {
            // The splash ad uses the same pattern as the interstitial: load now, then show one
            // second later.
            mainWebView.loadSplashAd(null);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                 public void run() {
                    mainWebView.showSplashAd(null);
                 }
            }, 1000);
        } else if("showAppWallAd".equals(action)) {
            mainWebView.loadAppWallAd(null);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                 public void run() {
                    mainWebView.showAppWallAd(null);
                 }
            }, 1000);
        } else {
            // Returning false makes Cordova report the action as unknown to JavaScript. Returning
            // true only means the work was dispatched, not that an ad was shown.
            return false;
        }
        return true;
	}
}
