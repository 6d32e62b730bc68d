/*
 * Application subclass that runs app-wide setup once per process in onCreate, before any activity.
 * It logs under the activity's shared tag, then runs the library setup calls in order, ending with
 * the push step.
 */
package com.norrivex.games.simulator.fireworks;

import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.plugins.lib.firebase.a;

public class MultiCenter extends MultiDexApplication{
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(UnityPlayerActivity.mLogTag,"Application onCreate");

        // Initialize Firebase
        a.a(getApplicationContext());
        // Initialize analytics
        com.plugin.a.a.a(this);

        // Initialize Push
        try{
            // If this call throws, the catch block runs the same call sequence OpenPush in
            // UnityPlayerActivity uses, with the same PUSH_MESSAGE_ID and PUSH_DELAY_TIME.
            com.plugin.notification.alarmservice.a.a(getApplicationContext());
        } catch (Exception e){
            com.plugin.notification.alarmservice.a.a();
            com.plugin.notification.alarmservice.a.a(getApplicationContext(), UnityPlayerActivity.PUSH_MESSAGE_ID, UnityPlayerActivity.PUSH_DELAY_TIME);
            com.plugin.notification.alarmservice.a.a(getApplicationContext(), UnityPlayerActivity.PUSH_MESSAGE_ID, true);
            com.plugin.notification.alarmservice.a.b(getApplicationContext());
        }
    }
}
