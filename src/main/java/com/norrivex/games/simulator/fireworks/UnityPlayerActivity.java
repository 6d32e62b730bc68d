/*
 * Hosts the Unity player and lays a full-screen RelativeLayout over it as the ad container. Input,
 * focus and configuration events are forwarded to the player. Public methods wrap the ad facade
 * EvreNix, Google pay, push scheduling, analytics and store/mail intents. Ad, pay and config
 * callbacks become UnitySendMessage calls to the object named in mUnityReceiveObj. onCreate must
 * run before InitGameSDK, because it creates mUnityPlayer and mSDKRelativeLayout and writes the
 * first code into result. LaunchType is set from push intents and read by GetEnterType and
 * InitGameSDK.
 */
package com.norrivex.games.simulator.fireworks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evreNix.EvreNix;
import com.adListener.BannerAdListener;
import com.adListener.ConfigConstantListener;
import com.adListener.RewardedVideoListener;
import com.anysdk.framework.GoogleWrapper;
import com.anysdk.framework.onPayListener;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.common.util.Json;
import com.plugin.notification.alarmservice.a;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class UnityPlayerActivity extends Activity implements BannerAdListener, ConfigConstantListener, RewardedVideoListener, onPayListener, FlurryAgentListener {
	
	/**
	 * Compared with the "tag" int extra of incoming intents to detect a launch from a push; also
	 * passed to every scheduling call.
	 */
	public static final int PUSH_MESSAGE_ID = 10086;
    public static final int PUSH_DELAY_TIME = 43200;
	public static final String mLogTag = "UnitySDK--->";
	public static final String mLogTagUnity = "Unity-->";
	
	/**
	 * Maps codes 1 to 5 to EvreNix start, stop, pause, resume and destroy; any other value does
	 * nothing. The activity's own lifecycle overrides never call EvreNix, so ad lifecycle reaches
	 * it only through this method.
	 */
	public void AdLifeCycle(int Type){
		switch(Type) {
		case 1:
			EvreNix.onStart();
			break;
		case 2:
			EvreNix.onStop();
			break;
		case 3:
			EvreNix.onPause();
			break;
		case 4:
			EvreNix.onResume();
			break;
		case 5:
			EvreNix.onDestroy();
			break;
		}
	}
	
	/**
	 * Returns 1 by default, or 0 once onCreate or onNewIntent has seen an intent whose tag equals
	 * PUSH_MESSAGE_ID.
	 */
	public int GetEnterType() { return LaunchType; }
	
	public boolean GetPushState() { return a.a(PUSH_MESSAGE_ID); }
	
	/**
	 * The order is kept by both push methods: the no-argument call, then the per-id call(s), then
	 * the b call with the context. ClosePush passes false and skips the delay call.
	 */
	public void OpenPush(){ 
		com.plugin.notification.alarmservice.a.a();
		com.plugin.notification.alarmservice.a.a(this.getApplicationContext(), PUSH_MESSAGE_ID, PUSH_DELAY_TIME);
		com.plugin.notification.alarmservice.a.a(this.getApplicationContext(), PUSH_MESSAGE_ID, true);
		com.plugin.notification.alarmservice.a.b(this.getApplicationContext());
		Log.i(mLogTag, "Open push");
	}
	
	public void ClosePush(){
		com.plugin.notification.alarmservice.a.a();
		com.plugin.notification.alarmservice.a.a(this.getApplicationContext(), PUSH_MESSAGE_ID, false);
		com.plugin.notification.alarmservice.a.b(this.getApplicationContext());
		Log.i(mLogTag, "Close push");
	}
	
	/**
	 * Type 1 parses value with Integer.valueOf, so a value such as "abc" throws
	 * NumberFormatException. Any type other than 0, 1 or 2 is ignored.
	 */
	public void SendProperty(String key, String value, int type) {
		switch(type) {
		case 0:
			com.plugin.a.a.a(this, key, value);
			break;
		case 1:
			com.plugin.a.a.a(this, key, Integer.valueOf(value));
			break;
		case 2:
			com.plugin.a.a.b(this, key, value);
			break;
		}
	}
	
	public void DoOrder(String token) {
		GoogleWrapper.consumePurchase(token, getPackageName());
	}
	
	/**
	 * The chooser only lets the user pick a mail app. The log line is written as soon as the
	 * chooser starts, not after any mail is sent.
	 */
	public void SendAndroidEMail(String address, String subject, String content) {
		final Uri uri = Uri.parse("mailto:" + address);     
		final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);     
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);    
		intent.putExtra(Intent.EXTRA_TEXT, content);        
		startActivity(Intent.createChooser(intent, "Please select a mail type"));
		Log.i(mLogTag, "Send E-Mail Suc! content: " + content);
	}
	
	/**
	 * The market URI is tried first. Only when no activity handles it (ActivityNotFoundException)
	 * does it fall back to the web store page for the same package. That second startActivity is
	 * not guarded.
	 */
	public void TurnToRate() {
		final String packageName  = getPackageName();
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            startActivity(marketIntent);
        } catch (final ActivityNotFoundException anfe) {
        	final Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(webIntent);
        }
        Log.i(mLogTag, "Turn to: " + packageName);
	}
	
	public void PurchaseProductWithIndentifier(String pay_key) throws JSONException {
		GoogleWrapper.purchaseProductWithIndentifier(pay_key);
		Log.i(mLogTag, "Pay msg: " + pay_key);
    }
  
  // pay listen
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Every result is handed to GoogleWrapper, which is how purchase flows started by
    	// PurchaseProductWithIndentifier complete.
    	super.onActivityResult(requestCode,resultCode, data);
        GoogleWrapper.onActivityResult(requestCode, resultCode, data);
        Log.i(mLogTag, "Init Pay");
    }
      
	// 支付成功
    @Override
	public void onPaySuccess(String sSJGuid) {
		UnityPlayer.UnitySendMessage(mUnityReceiveObj, "PaySuc", sSJGuid);
		Log.i(mLogTag, "Pay suc: " + sSJGuid);
	}
    
	// 支付失败
    @Override
	public void onPayFailed(String sSJGuid) {
		UnityPlayer.UnitySendMessage(mUnityReceiveObj, "PayFailed", sSJGuid);
		Log.i(mLogTag, "Pay failed: " + sSJGuid);
	}
    
	public void HiddenAllAds() {
		EvreNix.hiddenAllAds();
	}
  
	/**
	 * Appends one code per step to result and returns the whole string. Positive is success;
	 * negative marks a step whose block threw. Traced with Flurry and all steps succeeding,
	 * onCreate left "1" and this yields "12,3,4,5", with no comma between the Flurry and ad codes.
	 * result is never reset, so each further call appends more codes. EvreNix.init is always
	 * passed true for the test flag. On a push launch, Unity is also sent SendReturnGameByPullMsg.
	 */
	public String InitGameSDK() {
		try {
			EvreNix.init(this, mSDKRelativeLayout, true, this);
			EvreNix.start();
			EvreNix.setRewardedAdListener(this);
			EvreNix.setConfigConstantListener(this);
			result += "2";
		} catch (Exception e) {
			result += "-2";
			Log.i(mLogTag, "init ad error: " + e.toString());
		}
		
		result += ",";
		
		try {
			GoogleWrapper.initPaySDK(mUnityPlayer.getContext());
			GoogleWrapper.setPayLisenter(this);
			result += "3";
		} catch (Exception e) {
			result += "-3";
			Log.i(mLogTag, "init google pay error: " + e.toString());
		}
		
		result += ",";
		
		try {
			result += "4";
		} catch (Exception e) {
			result += "-4";
			Log.i(mLogTag, "init facebook error: " + e.toString());
		}
		
		result += ",";
		
		try {
			result += "5";
		} catch (Exception e) {
			result += "-5";
			Log.i(mLogTag, "init other error: " + e.toString());
		}
		
		Log.i(mLogTag, "init sdk result: " + result);
		
		//发送进游戏判断
		if(LaunchType == 0) {
        	UnityPlayer.UnitySendMessage(mUnityReceiveObj, "SendReturnGameByPullMsg", "");
    	}
		return result;
	}
	
	/**
	 * The version string is a literal here, not read from the package.
	 */
	public String GetAppVersion() { return "1.5.1"; }
	public String GetOSVersion() { return Build.VERSION.RELEASE; }
	public void Log(String msg) { Log.i(mLogTagUnity, msg); }

  // 是否有对应的非插屏广告
	public boolean IsRewardVideoSuc(String sPos){
		// Readiness is asked by position through isAdReady, not through
		// EvreNix.isRewardVideoReady.
		return EvreNix.isAdReady(sPos);
	}
	
	public boolean IsBannerSuc() {
        return EvreNix.isBannerReady();
    }
	
	public boolean IsNativeBannerSuc() {
        return EvreNix.isNativeBannerReady();
    }
	
	// 是否有插屏广告
	public boolean IsInterstitialADSuc(String sPos){
		// An empty position reports not ready without querying EvreNix.
		return "".equals(sPos) ? false : EvreNix.isAdReady(sPos);
	}
	
	public void ShowBottomADBannar(String sPos) {
		EvreNix.showBottomADBannar(sPos);
		Log.i(mLogTag, "Show Banner!");
	}
	
	public void HiddenBottomADBannar() {
		EvreNix.hiddenBottomADBannar();
	}
	
	public void ShowNativeADBannar(String sPos) {
		EvreNix.showNativeADBannar(sPos);
		Log.i(mLogTag, "Show NativeBanner!");
	}
	
	public void HiddenNativeADBannar() {
		EvreNix.hiddenNativeADBannar();
	}
	
  // 播放激励视频
	public void ShowRewardVideo(String sPos) {
    // An empty position only logs and returns, without showing anything. Any other position is
    // shown only when IsRewardVideoSuc reports it ready.
    if("".equals(sPos))
    {
		Log.i(mLogTag, "Show RewardVideo!");
		return;
    }
    
    if(IsRewardVideoSuc(sPos))
    {
      EvreNix.showRewardVideo(sPos);
    }
	}
	
  // 播放插屏广告
	public void ShowInterstitialAD(String sPos, int leiLeiADUnitType, int admobADUnitType) {
    // An empty position is skipped; a non-empty one is passed on without a readiness check.
    if(!"".equals(sPos))
    {
      EvreNix.showInterstitialAD(sPos, leiLeiADUnitType, admobADUnitType);
    }
	}

    private FirebaseAnalytics mFirebaseAnalytics;
  
	/**
	 * parameters must be a JSON object string, or Json.jsonStringToMap fails. The user id is set
	 * again before every event, so events carry ANDROID_ID once onCreate has filled UserID. The
	 * same event also goes to ThinkingData with the raw string.
	 */
	public void SendFlurryEvent(String eventId, String parameters) throws JSONException {
		FlurryAgent.setUserId(this.UserID);
		FlurryAgent.logEvent(eventId, Json.jsonStringToMap(parameters), true);

        // ThinkingData
        com.plugin.a.a.a(eventId, parameters);

    }
	
  // UnityPlayer
	protected UnityPlayer mUnityPlayer;
	private RelativeLayout mSDKRelativeLayout;
	/**
	 * Name of the Unity GameObject that receives every UnitySendMessage call in this class; the
	 * Unity scene needs an object with this name.
	 */
	private String mUnityReceiveObj = "(singleton)SDKManager";
	
	//BUGLY
	private final String KEY_TENCENT_BUGLY = "YOUR_BUGLY_APP_ID";
	//Flurry
	private final String KEY_FLURRY = "YOUR_FLURRY_API_KEY";
	private final String KEY_THINKINGDATA = "YOUR_THINKINGDATA_APP_ID";
	/**
	 * Stays empty until onCreate reads Settings.Secure.ANDROID_ID into it.
	 */
	private String UserID = "";
	
	/**
	 * Reads the first line of /proc/<pid>/cmdline. String.trim strips characters up to U+0020,
	 * which removes the NUL padding the kernel leaves there. Returns null if anything throws, and
	 * an empty string unchanged.
	 */
	private static String getProcessName(int pid) {
		 BufferedReader reader = null;
		 try {
			 reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			 String processName = reader.readLine();
			 if (!TextUtils.isEmpty(processName)) {
				 processName = processName.trim();
			 }
			 return processName;
		 } catch (Throwable throwable) {
			 throwable.printStackTrace();
		 } finally {
			try {
			  if (reader != null) {
				reader.close();
			  }
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}
	
	//push
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	    // A tag other than PUSH_MESSAGE_ID, or a missing one (-1), leaves LaunchType as it was.
	    int nTag = intent.getIntExtra("tag", -1);
	    if(nTag == PUSH_MESSAGE_ID) {
	    	LaunchType = 0;
	    	Log.i(mLogTag, "2 recive tag " + nTag);
	    }
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ANDROID_ID is read first, so the Flurry and ThinkingData user ids set below already have
		// a value.
		UserID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		// requestWindowFeature must come before any content view is set; setContentView runs later
		// in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBX_8888);

		//LOG BUGLY
		Context context = getApplicationContext();
		String packageName = context.getPackageName();
		// 获得当前进程的名字
		String processName = getProcessName(android.os.Process.myPid());

		// 设置是否为上报进程
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		// Crash reports are uploaded from the main process only, where the process name equals the
		// package name. An unreadable name (null) also counts as the main process.
		strategy.setUploadProcess(processName == null || processName.equals(packageName));
		// 初始化Bugly
		CrashReport.initCrashReport(getApplicationContext(), KEY_TENCENT_BUGLY, false, strategy);


		//LOG FLURRY
		Map<String, String> mData = new HashMap<String, String>();
		try {
			// If building the agent throws, result gets "-1" and the event data says Failed. The
			// Launch event below is logged in both cases.
			new FlurryAgent.Builder()
	   		.withLogEnabled(true)
	        .withCaptureUncaughtExceptions(true)
	        .withContinueSessionMillis(10)
	        .withLogEnabled(true)
	        .withLogLevel(1)
	        .withListener(this)
	        .build(this, KEY_FLURRY);
			result += "1";
			mData.put("Launch Game", "Suc");
			Log.i(mLogTag, "init flurry suc~");
		} catch (Exception e) {
			result += "-1";
			mData.put("Launch Game", "Failed");
			Log.i(mLogTag, "init flurry error: " + e.toString());
		}
		FlurryAgent.setUserId(UserID);
		FlurryAgent.logEvent("Launch", mData, true);

        //ThinkingData
        com.plugin.a.a.b(this, UserID);
        com.plugin.a.a.a(this, KEY_THINKINGDATA);

		// Created before mSDKRelativeLayout, which is added over it full-screen and later handed
		// to EvreNix.init as the ad container.
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);

		mSDKRelativeLayout = new RelativeLayout(mUnityPlayer.getContext());
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addContentView(mSDKRelativeLayout, layoutParam);

		// A 10×10 pixel launcher icon is pinned to the bottom-right corner at alpha 0.004, far
		// below what the eye can see.
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.ic_launcher);
		imageView.setAlpha(mCurrentAlpha);
		FrameLayout.LayoutParams layoutParam_image = new FrameLayout.LayoutParams(10, 10);
		layoutParam_image.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		addContentView(imageView, layoutParam_image);
		
		// toggle a nearly invisible view every 100 ms while not paused
		handler = new Handler();
		final Runnable runnableUi = new Runnable(){
			@Override
			public void run() {
				// The exact float comparison works because mCurrentAlpha is only ever set to the
				// literals 0.004f and 0.
				mCurrentAlpha = mCurrentAlpha == 0.004f ? 0 : 0.004f;
				imageView.setAlpha(mCurrentAlpha);
			}
		};
		TimerTask tk = new TimerTask(){
			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread, so the alpha change is posted to
				// handler, which was created on the main thread where views may be touched. While
				// mPause is true, no ticks are posted.
				if(!mPause) { handler.post(runnableUi); }
			}
		};
		// First run after 100 ms, then every 100 ms, until onDestroy cancels the timer.
		mTimer.schedule(tk, 100, 100);
		
		Intent intent = getIntent();
		// Catches a push launch at cold start; relaunches of a running activity arrive in
		// onNewIntent instead.
		if(intent != null) {
	    	int nTag = intent.getIntExtra("tag", -1);
	    	if(nTag == PUSH_MESSAGE_ID) {
	    		LaunchType = 0;
	    		Log.i(mLogTag, "1 recive tag " + nTag);
	    	}
		}
	}

	private Timer mTimer = new Timer();
	/**
	 * Starts true, so the alpha toggling does not begin until the first onResume.
	 */
	private boolean mPause = true;
	private float mCurrentAlpha = 0.004f;
	/**
	 * Assigned in onCreate before the timer is scheduled, so a tick never sees it null.
	 */
	private Handler handler = null;
	
	// entry type
	private int LaunchType = 1;

	//SDK Init result log: 1(flurry), 2(ad), 3(pay), 4(facebook), 5(other sdk); negative on failure
	private String result = "";

	private int rewardTest = 0;
	
	/**
	 * Banner load results are not passed on to Unity.
	 */
	@Override
	public void adLoadSuccess() {
	}
	@Override
	public void adLoadFailed() {
	}
	
	@Override
	public void rewardVideoFailed(){
		//FAILED
		UnityPlayer.UnitySendMessage(mUnityReceiveObj, "onVideoFailed", "");
		
	}
	
	@Override
	public void rewaredVideoCompleted(){
		//FINISH
		UnityPlayer.UnitySendMessage(mUnityReceiveObj, "onVideoComplete", "");		
		Log.i(mLogTag,"play rewared video complete");     
	}
	
	/**
	 * Readiness is reported to Unity under the message name OnRewaredVideoCompleted, so the Unity
	 * side must handle that exact name. Completion is reported separately as onVideoComplete.
	 */
	@Override
	public void rewaredVideoReady(){
		//Can Play
		UnityPlayer.UnitySendMessage(mUnityReceiveObj, "OnRewaredVideoCompleted", "");
	}
	
	@Override
	public void onConfigConstantReceived() {
		// Only a non-empty config string is forwarded to Unity, as GetAdServerConfig; an empty one
		// is dropped silently.
		String configConstant = EvreNix.getConfigConstant();
		if (!configConstant.isEmpty()) {
			UnityPlayer.UnitySendMessage(mUnityReceiveObj, "GetAdServerConfig", configConstant);
			Log.i(mLogTag, "Have server config! " + configConstant);
		}
	}

	@Override
	protected void onResume() {
        // Clearing mPause restarts the timer's alpha toggling. The Unity player and the library
        // pause/resume hooks follow the activity lifecycle here.
        mPause = false;
        super.onResume();
        mUnityPlayer.resume();
        com.plugin.a.a.b();
        com.plugin.notification.alarmservice.a.b();
        Log.i(mLogTag, "resume unity");
	}

	@Override
	protected void onPause() {
        mPause = true;
        super.onPause();
        mUnityPlayer.pause();
        com.plugin.a.a.a();
        com.plugin.notification.alarmservice.a.c();
        Log.i(mLogTag, "pause unity");
	}

	@Override
	protected void onDestroy() {
        // The timer is cancelled and dropped after the player quits, so no further ticks post to
        // the handler.
        mUnityPlayer.quit();
        mTimer.cancel();
        mTimer = null;
        com.plugin.a.a.c();
        super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to Unity. All others take normal dispatch, which
        // reaches onKeyDown and onKeyUp below, and these also forward to Unity.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
      return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
      return mUnityPlayer.injectEvent(event);
	}
	
	//Flurry session started
	@Override
	public void onSessionStarted() {
		// Only logs; no state changes when a Flurry session starts.
		Log.i(mLogTag, "Flurry Seesion Start");
	}
	
}
