/*
 * Sets an alarm to fire the app's launch intent delayMs after now, then ends the game's processes
 * so that the alarm starts the app afresh.
 */
package game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts the app: its launch intent is scheduled, then the game's processes end.
 */
public class Reboot {
	public static void reboot(Context context, long delayMs) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// FLAG_CANCEL_CURRENT cancels an earlier pending intent with request code 0, so only the
		// newest restart stays scheduled.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delayMs, pendingIntent);
		ProcessUtil.exitGameProcess(context);
	}
}
