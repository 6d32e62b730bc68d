// Replacement for the local reminder plug-in: reminders saved in SharedPreferences, set as AlarmManager
// alarms while the game is behind, shown as a notification that opens the game with int extra "tag".
package com.plugin.notification.alarmservice;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class a {
    private static Context context;
    private static SharedPreferences.Editor edit;

    public static void a(Context c) { context = c.getApplicationContext(); }

    private static SharedPreferences prefs() { return context.getSharedPreferences("alarmservice", 0); }

    public static void a() { edit = prefs().edit(); }

    public static void a(Context c, int id, int seconds) { edit.putInt("delay" + id, seconds); }

    public static void a(Context c, int id, boolean on) { edit.putBoolean("on" + id, on); }

    public static void b(Context c) { edit.commit(); }

    public static boolean a(int id) { return prefs().getBoolean("on" + id, false); }

    private static PendingIntent alarm(int id) {
        Intent intent = new Intent(context, Receiver.class).putExtra("tag", id);
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // The ids of the saved reminders, on or off.
    private static List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (String key : prefs().getAll().keySet()) {
            if (key.startsWith("on")) ids.add(Integer.parseInt(key.substring(2)));
        }
        return ids;
    }

    // The game goes behind: each reminder that is on is set for its delay from now.
    public static void c() {
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        for (int id : ids()) {
            if (a(id)) alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + prefs().getInt("delay" + id, 0) * 1000L, alarm(id));
        }
    }

    // The game comes back: what is pending is cancelled.
    public static void b() {
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        for (int id : ids()) alarms.cancel(alarm(id));
    }

    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            int id = intent.getIntExtra("tag", 0);
            Intent open = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName()).putExtra("tag", id);
            NotificationManager manager = c.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel("alarmservice", "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
            Notification notification = new Notification.Builder(c, "alarmservice")
                    .setSmallIcon(c.getApplicationInfo().icon)
                    .setContentTitle(c.getApplicationInfo().loadLabel(c.getPackageManager()))
                    .setContentIntent(PendingIntent.getActivity(c, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .setAutoCancel(true)
                    .build();
            manager.notify(id, notification);
        }
    }
}
