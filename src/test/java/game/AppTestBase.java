package game;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.security.Permission;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts MainActivity as Android does and ends it after each test, with the shared state that the
 * app keeps in static fields.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	protected void grantStorage() {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	protected MainActivity launch(Intent intent) {
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		return activity;
	}

	/**
	 * Launches from the launcher intent with storage granted and waits until the engine started.
	 */
	protected MainActivity launchGame() {
		grantStorage();
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		idleUntil(() -> activity.getLayaGameEngine() != null);
		assertNotNull("engine started", activity.getLayaGameEngine());
		return activity;
	}

	/**
	 * Runs the main looper until done holds; the resource-version check posts from its own thread.
	 */
	protected static void idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/**
	 * What reached JS.
	 */
	protected static List<String> js() {
		return logs("ConchJNI");
	}

	protected View contentView() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Runs action with System.exit trapped, and tells whether it was called.
	 */
	protected static boolean exits(Runnable action) {
		boolean[] exited = {false};
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exited[0] = true;
				throw new SecurityException("exit trapped");
			}
		});
		try {
			action.run();
		} finally {
			System.setSecurityManager(null);
		}
		return exited[0];
	}

	/**
	 * Ends the activity and the splash, which would outlive it.
	 */
	@After
	public void finishActivity() {
		if (controller != null) {
			controller.pause().stop().destroy();
			controller = null;
		}
		if (SplashDialog.currentSplash() != null) {
			SplashDialog.currentSplash().dismiss();
		}
	}
}
