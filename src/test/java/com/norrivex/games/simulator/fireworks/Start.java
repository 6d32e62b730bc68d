package com.norrivex.games.simulator.fireworks;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android does, then does Unity's part: InitGameSDK. Run as the README says. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        System.out.println("InitGameSDK: " + activity.InitGameSDK());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
