/*
 * Tests EvreNix's static ad calls by reading back what they record on g's static fields. Those
 * fields outlive a single test, so each test starts from the reset in resetAdState. load() calls
 * EvreNix.start and then runs the main looper, and every readiness check is expected to turn true
 * only after that run.
 */
package com.norrivex.games.simulator.fireworks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.evreNix.EvreNix;
import com.facebook.internal.g;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EvreNixTest {
    @Before
    public void resetAdState() {
        // The loaded flag is cleared here because g.G resets the shown ads but not loaded; a
        // previous test's load would otherwise break the "not ready" assertions.
        g.loaded = false;
        g.G();
    }

    private static void load() {
        EvreNix.start();
        // Runs what start queued on the main looper; in g.z the load is posted there, so loaded
        // becomes true only here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stackedBanners() {
        EvreNix.showBannarWithStack("top");
        EvreNix.showBannarWithStack("bottom");
        // Stacked shows append and a stacked hide drops only the last entry, so ["top", "bottom"]
        // becomes ["top"]; the native list follows the same rule.
        EvreNix.hiddenBannarWithStack();
        assertEquals(Arrays.asList("top"), g.banners);
        EvreNix.showNativeBannarWithStack("top");
        EvreNix.showNativeBannarWithStack("bottom");
        EvreNix.hiddenNativeBannarWithStack();
        assertEquals(Arrays.asList("top"), g.nativeBanners);
    }

    @Test
    public void interstitialWithoutPosition() {
        assertFalse(EvreNix.isInterstitialReady());
        load();
        assertTrue(EvreNix.isInterstitialReady());
        EvreNix.showInterstitialAD();
        // Showing without a position is expected to leave an empty string, as g.H sets, rather
        // than a "position,type,type" string.
        assertEquals("", g.interstitial);
    }

    @Test
    public void nativeMenuAd() {
        assertFalse(EvreNix.isNativeMenuReady());
        load();
        assertTrue(EvreNix.isNativeMenuReady());
        EvreNix.showNativeMenuAd(Gravity.TOP);
        assertEquals(Integer.valueOf(Gravity.TOP), g.nativeMenu);
        EvreNix.hiddenNativeMenuAd();
        assertNull(g.nativeMenu);
    }

    @Test
    public void inGameAd() {
        assertFalse(EvreNix.isInGameReady());
        load();
        assertTrue(EvreNix.isInGameReady());
        EvreNix.showInGameAD("center");
        assertEquals("center", g.inGame);
        EvreNix.hiddenInGameAD();
        assertNull(g.inGame);
    }

    @Test
    public void rewardVideoWithoutPosition() {
        // The activity becomes the rewarded listener so that completion is reported through
        // UnityPlayer's log.
        EvreNix.setRewardedAdListener(Robolectric.setupActivity(UnityPlayerActivity.class));
        assertFalse(EvreNix.isRewardVideoReady());
        load();
        assertTrue(EvreNix.isRewardVideoReady());
        EvreNix.showRewardVideo();
        // UnitySendMessage logs under UnityPlayer.TAG, so the callback shows up as a message
        // there.
        assertTrue(ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().anyMatch(l -> l.msg.contains("onVideoComplete")));
    }

    @Test
    public void adSetup() {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        EvreNix.addTestDevice("device1");
        EvreNix.useCNServer();
        RelativeLayout container = new RelativeLayout(activity);
        EvreNix.init(activity, container, false);
        assertEquals("device1", g.testDevice);
        assertTrue(g.cnServer);
        assertSame(container, g.container);
        assertFalse(g.test);
        // This init form is expected to pass no banner listener, so g.bannerListener stays null.
        assertNull(g.bannerListener);
    }
}
