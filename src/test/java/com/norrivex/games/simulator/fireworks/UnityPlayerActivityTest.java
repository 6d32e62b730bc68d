/*
 * Drives UnityPlayerActivity and the MultiCenter application, then checks what they produce. It
 * reads the messages each plugin logs under its tag, the static fields of g and GoogleWrapper, and
 * what Robolectric shadows capture (started intents, alarms and notifications). Before each test
 * the static ad and pay fields are reset, since they keep values from earlier tests. Most tests
 * launch through setupActivity, which runs create, start and resume before the test body.
 */
package com.norrivex.games.simulator.fireworks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.anysdk.framework.GoogleWrapper;
import com.evreNix.EvreNix;
import com.facebook.internal.g;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Expected inside the store links and the consumePurchase log line.
     */
    private static final String PKG = "com.norrivex.games.simulator.fireworks";

    @Before
    public void resetAdAndPayState() {
        g.loaded = false;
        // An empty config means no GetAdServerConfig message is expected after a load; rewardVideo
        // null means no reward video has been shown yet.
        g.config = "";
        g.rewardVideo = null;
        g.G();
        // With paid false, GoogleWrapper answers every purchase through onPayFailed until a test
        // sets it.
        GoogleWrapper.paid = false;
    }

    private static String log(String tag) {
        // Joins every message for the tag with "\n", giving "" when nothing was logged; e.g.
        // "pause" then "flush" gives "pause\nflush", so contains and endsWith check order as well.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UnityPlayerActivity launch() {
        return Robolectric.setupActivity(UnityPlayerActivity.class);
    }

    private static Intent tagged() {
        // A "tag" extra equal to PUSH_MESSAGE_ID marks a launch as coming from a reminder, the
        // same extra the reminder receiver puts on its notification intent.
        return new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class).putExtra("tag", UnityPlayerActivity.PUSH_MESSAGE_ID);
    }

    @Test
    public void appStartLogsAndStartsPlugins() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MultiCenter);
        // The application is created before any test body runs, so its onCreate messages are
        // already logged.
        assertTrue(log(UnityPlayerActivity.mLogTag).contains("Application onCreate"));
        // assertEquals on the joined log means Firebase was started exactly once.
        assertEquals("start", log("Firebase"));
        // Both start forms of the analytics class log text beginning with "start".
        assertTrue(log("ThinkingData").startsWith("start"));
    }

    @Test
    public void screenStartSetsPlayerIdAndLaysOutViews() throws Exception {
        // ANDROID_ID is set before launch so that the player id sent to analytics ("player
        // player7") is taken from it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "player7");
        UnityPlayerActivity activity = launch();
        assertTrue(log("ThinkingData").contains("player player7"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The expected order of the content children is the Unity view, then the ad container,
        // then the icon.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(content.getChildAt(1) instanceof RelativeLayout);
        ImageView icon = (ImageView) content.getChildAt(2);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(10, params.width);
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, params.gravity);
        assertEquals(0.004f, icon.getAlpha(), 0);
        // Polls at most 40 times, sleeping 50 ms before each run of the main looper (about 2 s in
        // all), and stops as soon as the alpha reaches 0.
        for (int i = 0; i < 40 && icon.getAlpha() != 0; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(0f, icon.getAlpha(), 0);
    }

    @Test
    public void reminderLaunchOrNewIntentMakesEnterTypeZero() {
        UnityPlayerActivity plain = launch();
        // A plain launch is expected to give enter type 1 and to send no SendReturnGameByPullMsg
        // on init.
        assertEquals(1, plain.GetEnterType());
        plain.InitGameSDK();
        assertFalse(log(UnityPlayer.TAG).contains("SendReturnGameByPullMsg"));

        UnityPlayerActivity fromReminder = Robolectric.buildActivity(UnityPlayerActivity.class, tagged()).setup().get();
        // A launch with the reminder tag gives 0, and InitGameSDK then tells Unity the player
        // returned from a reminder.
        assertEquals(0, fromReminder.GetEnterType());
        fromReminder.InitGameSDK();
        assertTrue(log(UnityPlayer.TAG).contains("SendReturnGameByPullMsg"));

        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // A tagged intent delivered to a running activity also switches the enter type to 0.
        controller.newIntent(tagged());
        assertEquals(0, controller.get().GetEnterType());
    }

    @Test
    public void lifecycleReachesUnityAndPlugins() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        controller.pause().resume().windowFocusChanged(true);
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        controller.pause().stop().destroy();
        String unity = log(UnityPlayer.TAG);
        // setup's resume comes first, then the pause, resume, focus and configuration calls in
        // order; teardown must end with pause and then quit.
        assertTrue(unity.contains("resume\npause\nresume\nwindowFocusChanged true\nconfigurationChanged"));
        assertTrue(unity.endsWith("pause\nquit"));
        // The analytics plugin is expected to flush after its final pause.
        assertTrue(log("ThinkingData").endsWith("pause\nflush"));
    }

    @Test
    public void inputGoesToUnity() {
        UnityPlayerActivity activity = launch();
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        // This constructor makes a multi-character event (ACTION_MULTIPLE); Unity's injectEvent
        // consumes every event, so each dispatch returns true.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0)));
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertTrue(activity.onTouchEvent(touch));
        assertTrue(activity.onGenericMotionEvent(touch));
    }

    @Test
    public void reminderAlarmNotificationAndTap() throws Exception {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Turns reminders on, so the pause below is expected to schedule an alarm.
        controller.get().OpenPush();
        // Captured before the pause: PUSH_DELAY_TIME is in seconds, so a delay of 60 would require
        // a trigger at least 60000 ms after this time.
        long before = System.currentTimeMillis();
        controller.pause();
        AlarmManager alarms = controller.get().getSystemService(AlarmManager.class);
        var alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + UnityPlayerActivity.PUSH_DELAY_TIME * 1000L);
        // Fires the alarm's broadcast by hand; idle then runs the receiver, which posts the
        // notification.
        alarm.operation.send();
        idle();
        NotificationManager notifications = controller.get().getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // Tapping the notification must reopen this activity carrying the reminder tag.
        shown.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(UnityPlayerActivity.PUSH_MESSAGE_ID, opened.getIntExtra("tag", -1));
        controller.resume();
        // Coming back to the foreground cancels each pending reminder alarm.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void initGameSdkStartsAdAndPaySdks() {
        UnityPlayerActivity activity = launch();
        // The exact string InitGameSDK returns is pinned here.
        assertEquals("12,3,4,5", activity.InitGameSDK());
        assertSame(activity, g.activity);
        assertSame(activity, g.bannerListener);
        assertNotNull(g.container);
        // Init registers the activity as both the banner listener and the pay listener.
        assertSame(activity, GoogleWrapper.listener);
    }

    @Test
    public void adLifeCycleCodes() {
        UnityPlayerActivity activity = launch();
        String[] states = {"start", "stop", "pause", "resume", "destroy"};
        // Codes 1 to 5 map in order to start, stop, pause, resume and destroy.
        for (int type = 1; type <= 5; type++) {
            activity.AdLifeCycle(type);
            assertEquals(states[type - 1], g.state);
        }
        // An unknown code changes nothing, so the state stays "destroy" from code 5.
        activity.AdLifeCycle(9);
        assertEquals("destroy", g.state);
    }

    @Test
    public void openAndClosePush() {
        UnityPlayerActivity activity = launch();
        assertFalse(activity.GetPushState());
        activity.OpenPush();
        assertTrue(activity.GetPushState());
        activity.ClosePush();
        assertFalse(activity.GetPushState());
    }

    @Test
    public void sendPropertyTypes() {
        UnityPlayerActivity activity = launch();
        activity.SendProperty("level", "3", 0);
        activity.SendProperty("coins", "5", 1);
        activity.SendProperty("first", "x", 2);
        // Type 0 sets a value, 1 adds it as an integer and 2 sets it only once.
        assertTrue(log("ThinkingData").endsWith("set level=3\nadd coins=5\nsetOnce first=x"));
    }

    @Test
    public void sendPropertyRejectsNonIntegerAndIgnoresOtherTypes() {
        UnityPlayerActivity activity = launch();
        // Type 1 parses the value as an integer, so "five" throws; type 3 is expected to log
        // nothing.
        assertThrows(NumberFormatException.class, () -> activity.SendProperty("coins", "five", 1));
        String before = log("ThinkingData");
        activity.SendProperty("level", "3", 3);
        assertEquals(before, log("ThinkingData"));
    }

    @Test
    public void flurryEventThenThinkingData() throws Exception {
        UnityPlayerActivity activity = launch();
        activity.SendFlurryEvent("win", "{\"stage\":\"2\"}");
        assertTrue(log("ThinkingData").endsWith("event win {\"stage\":\"2\"}"));
        // The JSON is parsed before anything is sent, so malformed JSON throws and no "lose" event
        // reaches analytics.
        assertThrows(JSONException.class, () -> activity.SendFlurryEvent("lose", "{\"stage\""));
        assertFalse(log("ThinkingData").contains("lose"));
    }

    @Test
    public void payAnsweredUnpaidThenPaid() throws Exception {
        UnityPlayerActivity activity = launch();
        activity.InitGameSDK();
        activity.PurchaseProductWithIndentifier("gems");
        // With paid false the failure comes back through the activity as "PayFailed gems".
        assertTrue(log(UnityPlayer.TAG).endsWith("PayFailed gems"));
        GoogleWrapper.paid = true;
        activity.PurchaseProductWithIndentifier("gems");
        assertTrue(log(UnityPlayer.TAG).endsWith("PaySuc gems"));
        activity.onActivityResult(7, 1, null);
        activity.DoOrder("token1");
        // The equality also proves that nothing else was logged under this tag: the result is
        // forwarded unchanged and DoOrder consumes the token with the app's package name.
        assertEquals("onActivityResult 7 1 null\nconsumePurchase token1 " + PKG, log("GoogleWrapper"));
    }

    @Test
    public void emailChooser() {
        UnityPlayerActivity activity = launch();
        activity.SendAndroidEMail("a@b.c", "Hi", "Body");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a mailto SENDTO intent that carries the subject and body extras.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:a@b.c"), mail.getData());
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensMarketOrStorePage() {
        UnityPlayerActivity activity = launch();
        activity.TurnToRate();
        // With activity checks off, Robolectric accepts the market link even though nothing
        // handles it.
        assertEquals("market://details?id=" + PKG, shadowOf(activity).getNextStartedActivity().getDataString());

        String page = "https://play.google.com/store/apps/details?id=" + PKG;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // Only the web page now has a handler and unresolved starts are checked, so the market
        // link fails and the store page is expected instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.TurnToRate();
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void versionsAndLog() {
        UnityPlayerActivity activity = launch();
        assertEquals("1.5.1", activity.GetAppVersion());
        assertEquals(Build.VERSION.RELEASE, activity.GetOSVersion());
        activity.Log("hello");
        // Log writes the message as given under the "Unity-->" tag.
        assertEquals("hello", log("Unity-->"));
    }

    @Test
    public void adReadinessBeforeAndAfterLoad() {
        UnityPlayerActivity activity = launch();
        activity.InitGameSDK();
        assertFalse(activity.IsRewardVideoSuc("p") || activity.IsInterstitialADSuc("p") || activity.IsBannerSuc() || activity.IsNativeBannerSuc());
        idle();
        // Nothing is ready until the main looper runs the posted load; after that, all four checks
        // are true.
        assertTrue(activity.IsRewardVideoSuc("p") && activity.IsInterstitialADSuc("p") && activity.IsBannerSuc() && activity.IsNativeBannerSuc());
    }

    @Test
    public void emptyPositionDoesNothing() {
        UnityPlayerActivity activity = launch();
        activity.InitGameSDK();
        idle();
        // g.c would answer true once loaded, so the refusal of an empty position is expected from
        // the activity before it reaches g.
        assertFalse(activity.IsInterstitialADSuc(""));
        activity.ShowRewardVideo("");
        assertNull(g.rewardVideo);
        // An empty position must produce neither a video result nor a callback to Unity.
        assertFalse(log(UnityPlayer.TAG).contains("onVideo"));
        activity.ShowInterstitialAD("", 1, 2);
        assertNull(g.interstitial);
    }

    @Test
    public void banners() {
        UnityPlayerActivity activity = launch();
        activity.ShowBottomADBannar("top");
        activity.ShowBottomADBannar("bottom");
        activity.ShowNativeADBannar("top");
        // Non-stacked shows clear their list first, so only the last banner stays; native banners
        // are kept in a separate list.
        assertEquals(Arrays.asList("bottom"), g.banners);
        assertEquals(Arrays.asList("top"), g.nativeBanners);
        activity.HiddenBottomADBannar();
        assertTrue(g.banners.isEmpty());
        activity.HiddenNativeADBannar();
        assertTrue(g.nativeBanners.isEmpty());
        activity.ShowBottomADBannar("top");
        activity.ShowNativeADBannar("top");
        activity.HiddenAllAds();
        assertTrue(g.banners.isEmpty() && g.nativeBanners.isEmpty());
    }

    @Test
    public void rewardVideoCallbacksReachUnity() {
        UnityPlayerActivity activity = launch();
        activity.InitGameSDK();
        activity.ShowRewardVideo("p");
        // Before the load runs, g.j leaves rewardVideo null, so the show records nothing.
        assertNull(g.rewardVideo);
        EvreNix.showRewardVideo("p");
        // The listener reports the failure to Unity with an empty message, hence the trailing
        // space.
        assertTrue(log(UnityPlayer.TAG).endsWith("onVideoFailed "));
        idle();
        // The posted load calls rewaredVideoReady, which is expected to reach Unity as
        // OnRewaredVideoCompleted.
        assertTrue(log(UnityPlayer.TAG).contains("OnRewaredVideoCompleted"));
        activity.ShowRewardVideo("p");
        assertEquals("p", g.rewardVideo);
        // Once loaded, the show records its position and Unity receives onVideoComplete.
        assertTrue(log(UnityPlayer.TAG).endsWith("onVideoComplete "));
    }

    @Test
    public void interstitialAtPosition() {
        launch().ShowInterstitialAD("middle", 1, 2);
        // The position and the two type numbers are joined with commas, so ("middle", 1, 2) gives
        // "middle,1,2".
        assertEquals("middle,1,2", g.interstitial);
    }

    @Test
    public void adServerConfigGoesToUnityUnlessEmpty() {
        UnityPlayerActivity activity = launch();
        activity.InitGameSDK();
        idle();
        // An empty server config is not forwarded to Unity.
        assertFalse(log(UnityPlayer.TAG).contains("GetAdServerConfig"));
        g.config = "{\"ads\":1}";
        EvreNix.start();
        idle();
        // After a second start, the non-empty config is sent to Unity unchanged.
        assertTrue(log(UnityPlayer.TAG).endsWith("GetAdServerConfig {\"ads\":1}"));
    }
}
