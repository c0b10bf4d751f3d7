/*
 * Checks how MainActivity handles pause, resume, time in the background, vibration, hiding the
 * navigation bar and page tracking, each seen through log tags or Robolectric shadows of the
 * system services.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adutil.ADUtil;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The app's timers read System.currentTimeMillis: instrumenting MainActivity puts it on the looper's
 * clock.
 */
@Config(instrumentedPackages = "game.MainActivity")
public class LifecycleTest extends AppTestBase {
	private static int count(List<String> lines, String line) {
		return Collections.frequency(lines, line);
	}

	@Test
	public void pauseAndResumeReachEngineAndJsButNotWhileVideoAdShows() {
		launchGame();
		controller.pause();
		assertEquals(1, count(logs("LayaConch5"), "onPause"));
		assertTrue(js().contains("onPause()"));
		controller.resume();
		assertEquals(1, count(logs("LayaConch5"), "onResume"));
		assertTrue(js().contains("onResume()"));

		ADUtil.getInstance().preloadRewardedAd(new String[]{"video"});
		idle();
		ADUtil.getInstance().loadRewardedAd("video");
		// While the rewarded video is being shown, the pause stays out of the engine; the next
		// pause after a resume reaches it again.
		controller.pause();
		assertEquals("a video ad's pause leaves the engine running", 1, count(logs("LayaConch5"), "onPause"));
		controller.resume();
		controller.pause();
		assertEquals(2, count(logs("LayaConch5"), "onPause"));
	}

	private void goToBackground(int importance) {
		// Reports this process to ActivityManager with the given importance, then pauses and
		// stops, so the activity finds itself in the background.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				app.getPackageName(), android.os.Process.myPid(), null);
		process.importance = importance;
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
		controller.pause().stop();
	}

	@Test
	public void resumeAfter15MinutesInBackgroundRestarts() {
		launchGame();
		AlarmManager alarms = app.getSystemService(AlarmManager.class);
		goToBackground(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		// 14 minutes is under the limit, so resuming schedules no restart alarm.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(14));
		controller.restart().resume();
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());

		goToBackground(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		// The time in the background counts again from the second stop, so 15 minutes here is
		// exactly the limit and the resume restarts the app.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(15));
		// The restart ends the process through System.exit, which exits() traps so the test can go
		// on to check the alarm.
		assertTrue(exits(() -> controller.restart().resume()));
		// The scheduled alarm's intent targets this package, as the launch intent does.
		assertEquals(app.getPackageName(), shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getPackageName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void vibratesWhereTheDeviceHasAVibrator() {
		launch(new Intent(app, MainActivity.class));
		Vibrator vibrator = app.getSystemService(Vibrator.class);
		activity.vibrate(200);
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		shadowOf(vibrator).setHasVibrator(false);
		activity.vibrate(300);
		// Without a vibrator the call is skipped, so the last duration stays 200 ms.
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void navigationBarIsHiddenOnResumeAndFocusWhereThereIsOne() {
		// 0 marks a device without hardware navigation keys, so a bar exists and both resume and
		// focus hide it.
		ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
		launch(new Intent(app, MainActivity.class));
		View decor = activity.getWindow().getDecorView();
		assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
		decor.setSystemUiVisibility(0);
		activity.onWindowFocusChanged(true);
		assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

		// 1 marks hardware keys, so after resume and focus the cleared flag stays clear.
		ShadowSystemProperties.override("qemu.hw.mainkeys", "1");
		decor.setSystemUiVisibility(0);
		controller.pause().resume();
		activity.onWindowFocusChanged(true);
		assertFalse((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
	}

	@Test
	public void dataTrackingRecordsLifeAndSplashPage() {
		launch(new Intent(app, MainActivity.class));
		// Dismissing the splash ends the Splash page, which must come after OnResume and before
		// the pause.
		SplashDialog.currentSplash().dismiss();
		finishActivity();
		assertEquals(List.of("OnCreate MainActivity", "OnPageStart Splash", "OnResume MainActivity", "OnPageEnd Splash",
				"OnPause MainActivity", "OnDestroy"), logs("DataTracking"));
	}
}
