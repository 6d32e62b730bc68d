package com.evreNix;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.adListener.BannerAdListener;
import com.adListener.ConfigConstantListener;
import com.adListener.RewardedVideoListener;
import com.facebook.internal.g;

/**
 * Static facade: every method forwards straight to g and keeps no state or checks of its own.
 */
public class EvreNix {
	
  //ad position constant
	public static final String ADPOS_TOP = "top";
	public static final String ADPOS_BOTTOM = "bottom";
	public static final String ADPOS_TOP_RIGHT = "top_right";
	public static final String ADPOS_TOP_LEFT = "top_left";
	public static final String ADPOS_BOTTOM_RIGHT = "bottom_right";
	public static final String ADPOS_BOTTOM_LEFT = "bottom_left";
	public static final String ADPOS_NONE = "none";
	  
  // add your device Id
  public static void addTestDevice(String deviceId){
      g.g(deviceId);
  }
  
  public static void start() {
      g.z();
  }
  
  // on onStart
  public static void onStart() {
      g.B();
  }
  
  // on onStop
  public static void onStop() {
      g.C();
  }

	// on onDestroy
	public static void onDestroy() {
        g.F();
	}
	
  //Return config constant
  public static String getConfigConstant(){
      return g.g();
  }
  
  // call at first
  // ex:EvreNix.init(this, mLayout, false, this);
  public static void init(Activity activity, RelativeLayout view, boolean sAdTest, BannerAdListener mListener) {
      g.a(activity, view, sAdTest, mListener);
  }
  
  // call at first
  // ex:EvreNix.init(this, mLayout, false);
  public static void init(Activity activity, RelativeLayout view, boolean sAdTest) {
      // Same as the four-argument init, with a null banner listener.
      g.a(activity, view, sAdTest, null);
  }
  
  //use server in China
  public static void useCNServer() {
      g.A();
  }
  
	//Rewarded Video use
	//----------------------------------------------------------
	public static void setRewardedAdListener(RewardedVideoListener sListen) {
        g.a(sListen);
	}
	
	public static void onPause() {
	    g.E();
	}
	
	//if rewardedVideo is ready to play, return true
	public static boolean isRewardVideoReady() {
	    return g.r();
	}
	
	public static void setConfigConstantListener(ConfigConstantListener mListener){
	    g.a(mListener);
	}
	
	public static void showRewardVideo() {
	    g.K();
	}
	
	public static void showRewardVideo(String location) {
	    g.j(location);
	}
	//----------------------------------------------------------
	
  //Banner use
	//----------------------------------------------------------
	public static void onResume() {
        g.D();
	}
	
	public static boolean isBannerReady() {
	    return g.k();
	}

  // show banner with stack
	public static void showBannarWithStack(String position) {
		// The stack and non-stack show methods share one call and differ only in the boolean. Hide
		// with the method that passes the same flag.
		g.c(position, true);
	}

	// show native ad banner with stack
	public static void showNativeBannarWithStack(String position) {
	    g.d(position, true);
	}

	// show native banner
	public static void showNativeADBannar(String position) {
	    g.d(position, false);
	}

  // show banner
	public static void showBottomADBannar(String position) {
	    g.c(position, false);
	}
	
	public static void hiddenAllAds() {
	    g.G();
	}
	
	public static void hiddenNativeADBannar() {
	    // Passes false, as showNativeADBannar does. hiddenNativeBannarWithStack passes true to
	    // match showNativeBannarWithStack.
	    g.g(false);
  }
  
	public static void hiddenBottomADBannar() {
		// Passes false, as showBottomADBannar does. hiddenBannarWithStack passes true to match
		// showBannarWithStack.
		g.f(false);
	}
	
	// call this if show banner with stack
	public static void hiddenNativeBannarWithStack() {
	    g.g(true);
	}

	// call this if show banner with stack
	public static void hiddenBannarWithStack() {
	    g.f(true);
	}
  //----------------------------------------------------------
	
  //Interstitial use
	//----------------------------------------------------------
	public static void showInterstitialAD() {
	    g.H();
	}

  public static boolean isInterstitialReady() {
      return g.j();
  }
  
	public static void showNativeMenuAd(int gravity) {
		// The gravity int is boxed into a one-element Object array rather than passed as an int.
		g.a(new Object[]{gravity});
	}

	public static void hiddenNativeMenuAd() {
	    g.J();
	}
	
  public static boolean isNativeMenuReady() {
      return g.p();
  }
  
  public static boolean isNativeBannerReady() {
      return g.m();
  }
  //----------------------------------------------------------
	
	public static void showInterstitialAD(String adPos, int leiLeiADUnitType, int admobADUnitType) {
	    // Overload taking the position plus two unit-type ints, forwarded unchanged.
	    g.a(adPos, leiLeiADUnitType, admobADUnitType);
	}
	
  //in game ad
  //-----------------------------------------
  public static void showInGameAD(String adPos) {
	   g.i(adPos);
	}
  
  public static boolean isInGameReady() {
      return g.w();
  }
      
  public static void hiddenInGameAD() {
      g.I();
  }
  //------------------------------------------
	
	//return true if ad is ready
	public static boolean isAdReady(String adPos) {
	    // Takes a position string, unlike the other readiness checks, which take no argument.
	    return g.c(adPos);
    }

}
