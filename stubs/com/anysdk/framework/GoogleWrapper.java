// Stand-in for the billing SDK: no store here, so every purchase answers unpaid unless a test sets paid.
package com.anysdk.framework;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GoogleWrapper {
    private static final String TAG = "GoogleWrapper";
    public static Context context;
    public static onPayListener listener;
    public static boolean paid;

    public static void initPaySDK(Context c) { context = c; }

    public static void setPayLisenter(onPayListener l) { listener = l; }

    public static void purchaseProductWithIndentifier(String key) {
        if (paid) listener.onPaySuccess(key);
        else listener.onPayFailed(key);
    }

    public static void consumePurchase(String token, String packageName) {
        Log.i(TAG, "consumePurchase " + token + " " + packageName);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
