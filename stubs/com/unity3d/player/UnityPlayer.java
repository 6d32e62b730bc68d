// Stand-in for the Unity engine's player view: the engine is not here, so it only logs what it is told.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "UnityPlayer";

    public UnityPlayer(Activity activity) {
        super(activity);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + object + " " + method + " " + message);
    }

    public void resume() { Log.i(TAG, "resume"); }

    public void pause() { Log.i(TAG, "pause"); }

    public void quit() { Log.i(TAG, "quit"); }

    public void windowFocusChanged(boolean hasFocus) { Log.i(TAG, "windowFocusChanged " + hasFocus); }

    public void configurationChanged(Configuration config) { Log.i(TAG, "configurationChanged " + config); }

    // The game takes every key and motion event.
    public boolean injectEvent(InputEvent event) {
        return true;
    }
}
