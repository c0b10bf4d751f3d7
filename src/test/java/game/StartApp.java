/*
 * main runs start through JUnitCore so that the Robolectric runner builds the Android sandbox,
 * prints each failure's trace and exits with 0 or 1. start launches the app and polls until the
 * engine exists, an alert appears or ten seconds pass. It then reports the splash, any alert, the
 * content view and three log tags before rendering the window.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.joyluckgames.pyld.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start, not a test: runs MainActivity under Robolectric from its launcher intent and
 * plays the host's part only. It grants the storage permission as a user would, runs the main
 * looper until the engine's view is the content, prints what shows and saves the activity's window
 * as target/app-window.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	public static void main(String[] args) {
		Result result = new JUnitCore().run(StartApp.class);
		// Only failures are printed; passing runs rely on start's own output.
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Exit code 1 on any failure lets a script tell that the run failed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// The resource-version check runs on its own thread and posts the engine's start back.
		long deadline = System.currentTimeMillis() + 10000;
		AlertDialog alert = null;
		// An alert, such as the offline dialog, ends the wait too, since the engine won't start
		// until it is answered.
		while (activity.getLayaGameEngine() == null && alert == null && System.currentTimeMillis() < deadline) {
			// Sleeping gives the version thread time to post before the looper is idled.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			alert = ShadowAlertDialog.getLatestAlertDialog();
		}

		SplashDialog splash = SplashDialog.currentSplash();
		// The splash may already be gone, so it is reported only while it shows.
		if (splash != null && splash.isShowing()) {
			ImageView logo = splash.findViewById(R.id.logoView);
			TextView tips = splash.findViewById(R.id.tipsView);
			System.out.println("Splash dialog: showing, logo drawable "
					+ (shadowOf(logo.getDrawable()).getCreatedFromResId() == R.drawable.joyluck ? "joyluck" : "other")
					+ ", tips " + (tips.getVisibility() == View.VISIBLE ? "\"" + tips.getText() + "\"" : "hidden"));
		}
		if (alert != null && alert.isShowing()) {
			System.out.println("Alert dialog: " + shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage()
					+ " [" + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
					+ alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
		}
		// The first child of android.R.id.content is what setContentView put there.
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("Content view: " + (content == null ? "none"
				: content.getClass().getName() + (content instanceof TextView ? " \"" + ((TextView) content).getText() + "\"" : "")));
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Only lines under the ConchJNI, ExportJavaFunction and DataTracking tags are printed.
			if (item.tag.equals("ConchJNI") || item.tag.equals("ExportJavaFunction") || item.tag.equals("DataTracking")) {
				System.out.println(item.tag + ": " + item.msg);
			}
		}

		View window = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so the window must have been laid out by
		// setup.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// A relative path, resolved against the working directory; FileOutputStream fails if the
		// target directory is missing.
		File png = new File("target/app-window.png");
		try (OutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved the activity's window as " + png.getPath());
	}
}
