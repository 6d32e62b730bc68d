// Stand-in for the ad network behind EvreNix: no ads are fetched; it keeps what is loaded and shown.
package com.facebook.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.adListener.BannerAdListener;
import com.adListener.ConfigConstantListener;
import com.adListener.RewardedVideoListener;

import java.util.ArrayList;
import java.util.List;

public class g {
    public static Activity activity;
    public static RelativeLayout container;
    public static boolean test, cnServer, loaded;
    public static String testDevice, state, config = "", interstitial, inGame, rewardVideo;
    public static Integer nativeMenu;
    public static BannerAdListener bannerListener;
    public static RewardedVideoListener rewardedListener;
    public static ConfigConstantListener configListener;
    public static final List<String> banners = new ArrayList<>(), nativeBanners = new ArrayList<>();

    public static void a(Activity a, RelativeLayout view, boolean sAdTest, BannerAdListener listener) {
        activity = a;
        container = view;
        test = sAdTest;
        bannerListener = listener;
    }

    public static void a(RewardedVideoListener listener) { rewardedListener = listener; }

    public static void a(ConfigConstantListener listener) { configListener = listener; }

    public static void g(String deviceId) { testDevice = deviceId; }

    public static void A() { cnServer = true; }

    // start: the ads load on the main looper.
    public static void z() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (bannerListener != null) bannerListener.adLoadSuccess();
            if (rewardedListener != null) rewardedListener.rewaredVideoReady();
            if (configListener != null) configListener.onConfigConstantReceived();
        });
    }

    public static String g() { return config; }

    public static void B() { state = "start"; }

    public static void C() { state = "stop"; }

    public static void E() { state = "pause"; }

    public static void D() { state = "resume"; }

    public static void F() { state = "destroy"; }

    public static boolean r() { return loaded; }

    public static boolean k() { return loaded; }

    public static boolean j() { return loaded; }

    public static boolean p() { return loaded; }

    public static boolean m() { return loaded; }

    public static boolean w() { return loaded; }

    public static boolean c(String adPos) { return loaded; }

    private static void show(List<String> shown, String position, boolean stack) {
        if (!stack) shown.clear();
        shown.add(position);
    }

    private static void hide(List<String> shown, boolean stack) {
        if (!stack) shown.clear();
        else if (!shown.isEmpty()) shown.remove(shown.size() - 1);
    }

    public static void c(String position, boolean stack) { show(banners, position, stack); }

    public static void d(String position, boolean stack) { show(nativeBanners, position, stack); }

    public static void f(boolean stack) { hide(banners, stack); }

    public static void g(boolean stack) { hide(nativeBanners, stack); }

    public static void G() {
        banners.clear();
        nativeBanners.clear();
        interstitial = inGame = null;
        nativeMenu = null;
    }

    public static void H() { interstitial = ""; }

    public static void a(String adPos, int leiLeiType, int admobType) {
        interstitial = adPos + "," + leiLeiType + "," + admobType;
    }

    public static void a(Object[] args) { nativeMenu = (Integer) args[0]; }

    public static void J() { nativeMenu = null; }

    public static void i(String adPos) { inGame = adPos; }

    public static void I() { inGame = null; }

    public static void K() { j(""); }

    public static void j(String adPos) {
        if (loaded) rewardVideo = adPos;
        if (rewardedListener == null) return;
        if (loaded) rewardedListener.rewaredVideoCompleted();
        else rewardedListener.rewardVideoFailed();
    }
}
