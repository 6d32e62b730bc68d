// Stand-in for the Firebase plug-in: the served client needs Play services' resources and a project's keys.
package com.plugins.lib.firebase;

import android.content.Context;
import android.util.Log;

public class a {
    public static void a(Context context) { Log.i("Firebase", "start"); }
}
