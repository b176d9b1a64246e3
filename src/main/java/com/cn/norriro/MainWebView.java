/*
 * Hosts a Cordova web view inside a plain Activity and surrounds it with Baidu ad placements.
 * onCreate registers the static instance and loads a splash ad, which it tries to show two seconds
 * later. It then builds the Cordova engine from config.xml and loads the bundled index page, and
 * starts the ads: a banner refreshed every minute and an interstitial shown after twenty seconds.
 * Timer tasks run on a background thread and only post messages to myHandler, which does the ad
 * work on the main thread. Ad objects are created lazily and held in fields until onDestroy
 * releases them, along with the timer, the web view and the thread pool.
 */
package com.cn.norriro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.appx.BDAppWallAd;
import com.baidu.appx.BDBannerAd;
import com.baidu.appx.BDInterstitialAd;
import com.baidu.appx.BDSplashAd;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class MainWebView extends Activity implements CordovaInterface  {
	private CordovaWebView cordovaWebView;
	private SystemWebView systemWebView;

	
	/**
	 * Returns the activity registered by onCreate; if none is registered, it constructs a new
	 * instance and stores that instead.
	 */
	public static MainWebView getInstance() {
		if (MainWebView.mainWebView == null) {
			MainWebView.mainWebView = new MainWebView();
		}
		return mainWebView;
	}

    /**
     * Handed to Cordova plugins through getThreadPool and shut down in onDestroy.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to the same activity, so
	 * a newer activity's registration survives an older one's teardown.
	 */
	public static MainWebView mainWebView;
    public static final String SDK_APP_KEY = "YOUR_BAIDU_APP_KEY";
    private String SDK_BANNER_AD_ID = "YOUR_BANNER_AD_ID";
    private String SDK_INTERSTITIAL_AD_ID = "YOUR_INTERSTITIAL_AD_ID";
    private String SDK_SPLASH_AD_ID = "YOUR_SPLASH_AD_ID";
    private String SDK_APPWALL_AD_ID = "YOUR_APPWALL_AD_ID";
    private String SDK_NATIVE_AD_ID = "YOUR_NATIVE_AD_ID";
    
    /**
     * Null means no banner is attached; showBanner and hideBanner keep the field and the container
     * in step.
     */
    private BDBannerAd bannerview;    
    private BDInterstitialAd interstitialAd;
	private LinearLayout layout_ProgressBar;
    
    
    /**
     * Created on the main thread, so timer messages are handled there: what 1 rebuilds the banner,
     * what 2 shows the interstitial, and any other code is ignored.
     */
    Handler myHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg){
    		switch (msg.what) {
    		case 1:    
    			// Hiding first is required because showBanner does nothing while a banner exists,
    			// so each tick replaces the old ad view with a fresh one.
    			MainWebView.this.hideBanner(null);
                MainWebView.this.showBanner(null);
    			break;
    		case 2: 
    			MainWebView.this.showInterstitial(null);
    			break;
    		}
    		super.handleMessage(msg);
    	}
    };
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so that getInstance returns this activity from here on.
        MainWebView.mainWebView = this;
        setContentView(R.layout.main_webview);
        
        // 加载开屏广告
        this.loadSplashAd(null);
        // The 2000 ms delay gives the splash ad time to load; if it is still not loaded by then,
        // showSplashAd only logs and nothing retries.
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// 等待2秒展示开屏广告
				MainWebView.this.showSplashAd(null);
			}
		}, 2000);
        
		initWebView();
		initAdvert();
    }
    
	/**
	 * 初始化webview窗口
	 */
	private void initWebView(){
		// Stays visible until the first onPageFinished hides it.
		layout_ProgressBar = findViewById(R.id.layout_pb);
		layout_ProgressBar.setVisibility(View.VISIBLE);
		systemWebView = findViewById(R.id.mainWebView);
		
		// Reads the plugin entries and preferences that cordovaWebView.init needs.
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(this);
		
		SystemWebViewEngine mSystemWebViewEngine = new SystemWebViewEngine(systemWebView);
		
		cordovaWebView = new CordovaWebViewImpl(mSystemWebViewEngine);
		cordovaWebView.init(this, parser.getPluginEntries(),parser.getPreferences());
		// This client is set after init, so it replaces the engine's client while still delegating
		// the navigation decision to the superclass.
		systemWebView.setWebViewClient(new SystemWebViewClient(mSystemWebViewEngine){
			@Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.i("", "================载入页面开始的事件===============");
		    }
			
			@Override
			public void onPageFinished(WebView view, String url) { 
				Log.i("", "================载入页面完成的事件===============");
				// Runs on every page finish, including later navigations, where hiding an already
				// hidden layout has no effect.
				layout_ProgressBar.setVisibility(View.GONE);
				systemWebView.setVisibility(View.VISIBLE);
			}
			// tel: 链接拨打电话，其余链接在当前webview中打开
			@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// An index of 0 means the URL starts with "tel:". ACTION_CALL places the call
					// when the permission is granted, else the dialer opens.
					if(url.indexOf("tel:")==0){
						boolean canCall = checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
						Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse(url));
						// 启动
						MainWebView.this.startActivity(intent);
					}else if(!super.shouldOverrideUrlLoading(view, url)){
						view.loadUrl(url);
					}
					// Returning true means this client handles every URL itself: non-tel links that
					// Cordova's navigation policy allows stay in this WebView, the rest are left to it.
					return true;
				}
		});
		// The query parameter and the #/home fragment are passed unchanged to the bundled page.
		systemWebView.loadUrl("file:///android_asset/www/index.html?apptype=android#/home");
	}
	
	/**
	 * 初始化广告
	 */
	private void initAdvert(){
        
        // 加载并且展示banner广告
        this.startBannerTimer();
        
        // 加载插播广告
        this.loadInterstitial(null);
        
        // 延时展示插屏广告
        this.delayShowInterstitial();
	}
	

	
	/**
	 * Runs on the Timer's own thread, so it touches no views and only forwards its code to
	 * myHandler.
	 */
	private class MyTimerTask extends TimerTask{
		public int what = 1; 
		
		public MyTimerTask(int _what){
			super();
			this.what = _what;
		}
		
		@Override
		public void run() {
			Message message = new Message();
			message.what = this.what;
			MainWebView.this.myHandler.sendMessage(message);
		}
	}
	
	private Timer timer;
	private void startBannerTimer(){
		MyTimerTask timerTask = new MyTimerTask(1);
		// A daemon timer thread does not keep the process alive by itself.
		timer = new Timer(true);
		// A delay of 0 with a period of 60000 ms shows the banner at once and then rebuilds it
		// once a minute.
		timer.schedule(timerTask, 0, 60000);
	}
	
	private void delayShowInterstitial(){
		 
		 // initAdvert has already started a load, so this calls loadAd a second time on the same
		 // interstitial object.
		 this.loadInterstitial(null);
			// After 20000 ms (20 s) one show is attempted; if the ad is not ready,
			// showInterstitial only starts another load and no later show is scheduled.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// 展示插屏
					MainWebView.this.showInterstitial(null);
				}
			}, 20000);
	}


    /*
     * 加载并展示banner广告
     */
    public void showBanner(View v) {
    	// Builds the banner only once; later calls leave it alone until hideBanner clears the
    	// field.
    	if(bannerview == null){
        	bannerview = new BDBannerAd(this, SDK_APP_KEY, SDK_BANNER_AD_ID);
            bannerview.setAdSize(1);
            bannerview.setAdListener(new AdListener("Banner"));
            ViewGroup container = findViewById(R.id.adview_container);
            container.addView(bannerview);
    	}
    }
    
    /*
     * 移除广告
     */
    public void hideBanner(View v){
    	if(bannerview != null){
    		ViewGroup container = findViewById(R.id.adview_container);
			// Clears everything in the container, not only the banner view.
			container.removeAllViews( );
			bannerview.destroy( );
			bannerview = null;
    	}
    }
   
    /*
     * 加载插播广告.
     */
    public void loadInterstitial(View v) {
		println("", "---- interstitialAd is loading ----");
    	// The interstitial object is reused, but loadAd runs on every call, even when an ad is
    	// already loaded.
    	if (interstitialAd == null) {
			interstitialAd = new BDInterstitialAd(this, SDK_APP_KEY, SDK_INTERSTITIAL_AD_ID);
			interstitialAd.setAdListener(new AdListener("Interstitial"));
		}
		interstitialAd.loadAd();
	}
    
    /*
     * 展示插播广告. 注意，需要等插播广告加载成功后方可调用. 
     */
    public void showInterstitial(View v)  {
		if (interstitialAd != null && interstitialAd.isLoaded()) {// 判断插播广告是否加载完成
			println("", "---- interstitialAd start to show ----");
			interstitialAd.showAd();// 展示插屏广告
		} else {
			println("", "---- interstitialAd is not ready ----");
			// Starts a reload so that a later call can find the ad ready.
			loadInterstitial(null);
		}
	}    
    
    /*
     * 加载&展示开屏广告
     */   
    private BDSplashAd splashAd = null;
    /**
     * Shared by load and show, so either one can be called first without a null splashAd.
     */
    private void createSplashAd() {
		if (splashAd == null) {
			splashAd = new BDSplashAd(this, SDK_APP_KEY, SDK_SPLASH_AD_ID);
			splashAd.setAdListener(new AdListener("Splash"));
		}
	}
    public void loadSplashAd(View v) {
		createSplashAd();
        splashAd.loadAd();
        println("", "---- splash ad is loading");
	}
    public void showSplashAd(View v) {
		createSplashAd();
		if (splashAd.isLoaded()) {// 判断开屏广告是否已经加载完成
			splashAd.showAd();// 展示开屏广告
		} else {
			println("", "---- splash ad is not ready");
		}
    }
    
    /*
     * 初始化 & 展示应用墙
     */
    private BDAppWallAd appWallAd = null;
    /**
     * No listener is attached here, so app wall load results go unreported.
     */
    public void loadAppWallAd(View v) {
        if (appWallAd == null) {
            appWallAd = new BDAppWallAd(this, SDK_APP_KEY, SDK_APPWALL_AD_ID);
        }
        appWallAd.loadAd();
    }
    public void showAppWallAd(View v) {
        // Shows the wall only once it has loaded; otherwise a short toast reports that there is no
        // data.
        if (appWallAd != null && appWallAd.isLoaded()) {
            appWallAd.doShowAppWall();
        } else {
            Toast.makeText(this, "没有应用墙数据", Toast.LENGTH_SHORT).show();
        }
    }    
   
   /**
    * One listener class serves the banner, interstitial and splash ads; the tag tells their
    * messages apart.
    */
   private class AdListener implements BDBannerAd.BannerAdListener,
           BDInterstitialAd.InterstitialAdListener, BDSplashAd.SplashAdListener{
       
       private String stringTag;
       public AdListener(String tag) {
           stringTag = tag;
       }
       
       @Override
       public void onAdvertisementDataDidLoadFailure() {
           println(stringTag, "    ad did load failure");
       }

       @Override
       public void onAdvertisementDataDidLoadSuccess() {
           println(stringTag, "    ad did load success");
       }

       @Override
       public void onAdvertisementViewDidClick() {
           println(stringTag, "    ad view did click");
       }

       @Override
       public void onAdvertisementViewDidShow() {
           println(stringTag, "    ad view did show");
       }

       @Override
       public void onAdvertisementViewWillStartNewIntent() {
           println(stringTag, "    ad view will new intent");
       }
       
       @Override
       public void onAdvertisementViewDidHide() {
           println(stringTag, "    ad view did hide");
       }
   }
   
   // 日志输出已关闭
   @SuppressLint("InlinedApi")
   private void println(String title, String msg) {
}
    
    
    
   @Override
   protected void onDestroy() {
       // Cancelling the timer and removing pending what 1 messages stops any banner from being
       // rebuilt after teardown.
       timer.cancel();
       myHandler.removeMessages(1);
       if(bannerview != null){
           bannerview.destroy();
       }
       if(interstitialAd != null){
           interstitialAd.destroy();
       }
       if(appWallAd != null){
           appWallAd.destroy();
       }
       if(splashAd != null){
           splashAd.destroy();
       }
       // Lets Cordova tear down the web view and its plugins before the activity goes away.
       cordovaWebView.handleDestroy();
       // Running tasks may finish, but the pool accepts no new ones.
       threadPool.shutdown();
       if(MainWebView.mainWebView == this){
           MainWebView.mainWebView = null;
       }
       super.onDestroy();
   }

	/**
	 * Ignores the request: no activity is started and the plugin gets no result.
	 */
	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent,
			int requestCode) {
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * Returns null for every message id.
	 */
	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	@Override
	public void requestPermission(CordovaPlugin plugin, int requestCode,
			String permission) {
		
	}
	@Override
	public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
		
	}
	/**
	 * Reports every permission as not granted.
	 */
	@Override
	public boolean hasPermission(String permission) {
		return false;
	}
   
    
}
