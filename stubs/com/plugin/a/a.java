// Stand-in for the analytics plug-in (ThinkingData): each call logs what it was given.
package com.plugin.a;

import android.content.Context;
import android.util.Log;

public class a {
    public static final String TAG = "ThinkingData";

    public static void a(Context context) { Log.i(TAG, "start"); }

    public static void a(Context context, String appId) { Log.i(TAG, "start " + appId); }

    public static void b(Context context, String id) { Log.i(TAG, "player " + id); }

    public static void a(Context context, String key, String value) { Log.i(TAG, "set " + key + "=" + value); }

    public static void a(Context context, String key, Integer value) { Log.i(TAG, "add " + key + "=" + value); }

    public static void b(Context context, String key, String value) { Log.i(TAG, "setOnce " + key + "=" + value); }

    public static void a(String eventId, String json) { Log.i(TAG, "event " + eventId + " " + json); }

    public static void b() { Log.i(TAG, "resume"); }

    public static void a() { Log.i(TAG, "pause"); }

    public static void c() { Log.i(TAG, "flush"); }
}
