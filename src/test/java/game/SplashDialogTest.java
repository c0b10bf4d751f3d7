/*
 * Checks the splash's timed behaviour against the looper clock: its loading tips animation and the
 * minimum time it stays up.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.joyluckgames.pyld.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The app's timers read System.currentTimeMillis: instrumenting SplashDialog puts it on the looper's
 * clock.
 */
@Config(instrumentedPackages = "game.SplashDialog")
public class SplashDialogTest extends AppTestBase {
	private static void advance(long ms) {
		// Runs the main looper while moving its clock ms forward, which fires any timers that fall
		// due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void tipsCycleEvery300MsAndEmptyTextStopsThem() {
		launch(new Intent(app, MainActivity.class));
		SplashDialog splash = SplashDialog.currentSplash();
		TextView tips = splash.findViewById(R.id.tipsView);
		splash.showLoading("Loading");
		advance(1500);
		// After 1500 ms the tip has one dot; each 300 ms adds one, up to three, and then it wraps
		// to one.
		assertEquals("Loading.", tips.getText().toString());
		advance(300);
		assertEquals("Loading..", tips.getText().toString());
		advance(300);
		assertEquals("Loading...", tips.getText().toString());
		advance(300);
		assertEquals("Loading.", tips.getText().toString());

		splash.showLoading("");
		advance(900);
		// Empty text stops the cycle, so 900 ms later the last tip is unchanged.
		assertEquals("Loading.", tips.getText().toString());
	}

	@Test
	public void dismissWaitsUntil1500MsAfterShowAndBackIsSwallowed() {
		launch(new Intent(app, MainActivity.class));
		SplashDialog splash = SplashDialog.currentSplash();
		// Back is consumed while the splash shows.
		assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		advance(400);
		splash.dismissSplash();
		advance(1050);
		// Dismissed at 400 ms, the splash still shows at 1450 ms; at 1500 ms after showing it
		// closes and currentSplash becomes null.
		assertSame(splash, SplashDialog.currentSplash());
		assertTrue(splash.isShowing());
		advance(50);
		assertNull(SplashDialog.currentSplash());
	}
}
