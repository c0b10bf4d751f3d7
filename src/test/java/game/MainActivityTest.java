/*
 * Launches MainActivity under Robolectric and checks its start-up gates and hand-offs: the storage
 * permission, the network check and its dialog, the build and resource version checks that clear
 * LayaCache, the engine setup with its platform, activity results, back keys and the app-link
 * referrer.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.joyluckgames.pyld.R;
import com.sun.net.httpserver.HttpServer;

import layaair.game.Market.GameEngine;
import layaair.game.Market.MarketJoyLuck;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class MainActivityTest extends AppTestBase {
	/**
	 * Where LayaCache sits under the app's data directory in Robolectric; the version tests create
	 * it and expect it to be gone.
	 */
	private final File layaCache = new File("/data/data/com.joyluckgames.pyld/LayaCache");

	private SharedPreferences prefs() {
		// Holds BuildVersion and ResVersion, which decide whether LayaCache is cleared.
		return app.getSharedPreferences("JLGame", Context.MODE_PRIVATE);
	}

	@Test
	public void launchShowsSplashThenEngineWithConfigAndPlatform() {
		launchGame();
		SplashDialog splash = SplashDialog.currentSplash();
		assertTrue(splash.isShowing());
		ImageView logo = splash.findViewById(R.id.logoView);
		assertEquals(R.drawable.joyluck, shadowOf(logo.getDrawable()).getCreatedFromResId());
		// Under the test engine the content view is a TextView naming the game URL and the
		// localize option.
		assertEquals("http://localhost:8090/index.js [en]", ((TextView) contentView()).getText().toString());
		assertTrue(activity.getLayaGameEngine().mLayaGameEngine.m_pPlatform instanceof MarketJoyLuck);
		// LP_InitCallback(0) reaching JS, together with the ATSDK and AntiAddictionUIKit init
		// lines, shows that the platform and both SDKs started.
		assertTrue(js().contains("LP_InitCallback(0)"));
		assertTrue(logs("ATSDK").contains("init YOUR_TOPON_APP_ID"));
		assertTrue(logs("AntiAddictionUIKit").contains("init YOUR_TAPTAP_CLIENT_ID"));
	}

	/**
	 * Launches with storage granted and no connected network.
	 */
	private ConnectivityManager launchOffline() {
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		// A null active network counts as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		grantStorage();
		launch(new Intent(app, MainActivity.class));
		return connectivity;
	}

	@Test
	public void offlineDialogOpensSettingsRechecksAndNoFinishes() {
		launchOffline();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.network_error), shadowOf(dialog).getTitle());
		// Yes starts the wireless settings for a result under AR_CHECK_NETWORK.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
		assertEquals(MainActivity.AR_CHECK_NETWORK, settings.requestCode);

		// Back from the settings still offline: asked again; No ends the activity.
		ShadowAlertDialog.reset();
		// The settings result comes back while the device is still offline, so the check runs
		// again and shows a new dialog.
		shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(again);
		again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		// No ends the activity before the engine ever starts.
		assertNull(activity.getLayaGameEngine());
	}

	@Test
	public void resultOfNetworkSettingsStartsEngineOnceOnline() {
		ConnectivityManager connectivity = launchOffline();
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// With Wi-Fi connected, the AR_CHECK_NETWORK result runs the check again and the engine
		// starts.
		activity.onActivityResult(MainActivity.AR_CHECK_NETWORK, Activity.RESULT_OK, null);
		idleUntil(() -> activity.getLayaGameEngine() != null);
		assertNotNull(activity.getLayaGameEngine());

		// Once the engine runs, every result reaches its platform.
		List<Integer> results = new ArrayList<>();
		activity.getLayaGameEngine().mLayaGameEngine.m_pPlatform = new MarketJoyLuck() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				results.add(requestCode);
			}
		};
		// Any other request code, here 7, is still passed to the platform.
		activity.onActivityResult(7, Activity.RESULT_OK, null);
		assertEquals(List.of(7), results);
	}

	@Test
	public void resourceVersionIsKeptAndANewOneClearsLayaCache() throws Exception {
		// BuildVersion 1 matches the build, as the upgrade test shows, so only the resource
		// version can clear the cache here.
		prefs().edit().putInt("BuildVersion", 1).commit();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8090), 0);
		String[] version = {"v1"};
		server.createContext("/version.txt", exchange -> {
			// An empty version is answered 204 No Content.
			byte[] body = version[0].getBytes(StandardCharsets.UTF_8);
			// A length of -1 tells HttpServer that no body follows.
			exchange.sendResponseHeaders(body.length > 0 ? 200 : 204, body.length > 0 ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			// Passes whether the directory is made now or was left by an earlier run.
			assertTrue(layaCache.mkdirs() || layaCache.isDirectory());
			launchGame();
			assertEquals("v1", prefs().getString("ResVersion", ""));
			// The fetched v1 differs from what was stored, so it is saved and the cache deleted.
			assertFalse(layaCache.exists());

			finishActivity();
			assertTrue(layaCache.mkdirs());
			launchGame();
			assertTrue("the same text keeps the cache", layaCache.exists());

			finishActivity();
			// An empty reply leaves the stored v1 in place.
			version[0] = "";
			launchGame();
			assertEquals("v1", prefs().getString("ResVersion", ""));
		} finally {
			server.stop(0);
		}
		// With the server stopped the fetch fails, and v1 still stays.
		finishActivity();
		launchGame();
		assertEquals("v1", prefs().getString("ResVersion", ""));
		layaCache.delete();
	}

	@Test
	public void upgradeStoresVersionCodeAndClearsLayaCache() {
		// A stored 0 against build version code 1 counts as an upgrade: 1 is stored and LayaCache
		// deleted, and the next launch, with 1 stored, keeps the cache.
		prefs().edit().putInt("BuildVersion", 0).commit();
		assertTrue(layaCache.mkdirs() || layaCache.isDirectory());
		launchGame();
		assertEquals(1, prefs().getInt("BuildVersion", 0));
		assertFalse(layaCache.exists());

		finishActivity();
		assertTrue(layaCache.mkdirs());
		launchGame();
		assertTrue("the same build keeps the cache", layaCache.exists());
		layaCache.delete();
	}

	@Test
	public void storagePermissionIsAskedAndEngineStartsOnceAfterResult() {
		launch(new Intent(app, MainActivity.class));
		idleUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
		// 1 is FileHelper.REQUEST_EXTERNAL_STORAGE; until it is answered the engine doesn't start.
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertNull(activity.getLayaGameEngine());

		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		int[] granted = {PackageManager.PERMISSION_GRANTED};
		activity.onRequestPermissionsResult(1, permissions, granted);
		GameEngine engine = activity.getLayaGameEngine();
		assertNotNull(engine);
		// A repeated grant must not build a second engine.
		activity.onRequestPermissionsResult(1, permissions, granted);
		assertSame(engine, activity.getLayaGameEngine());
	}

	@Test
	public void appLinkReferrerReachesJSBridge() {
		Bundle appLinkData = new Bundle();
		// The referrer query parameter of target_url is copied into JSBridge.applinkReferrer;
		// without one it becomes empty.
		appLinkData.putString("target_url", "https://play.example/open?referrer=abc");
		launch(new Intent(app, MainActivity.class).putExtra("al_applink_data", appLinkData));
		assertEquals("abc", JSBridge.applinkReferrer);

		finishActivity();
		appLinkData.putString("target_url", "https://play.example/open");
		launch(new Intent(app, MainActivity.class).putExtra("al_applink_data", appLinkData));
		assertEquals("", JSBridge.applinkReferrer);
	}

	@Test
	public void backGoesToPlatformFirstThenClosesActivity() {
		launchGame();
		boolean[] handled = {true};
		List<Integer> keys = new ArrayList<>();
		activity.getLayaGameEngine().mLayaGameEngine.m_pPlatform = new MarketJoyLuck() {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				keys.add(keyCode);
				// true consumes the back press; false lets the activity close.
				return handled[0];
			}
		};
		pressBack();
		assertFalse(activity.isFinishing());
		handled[0] = false;
		pressBack();
		assertEquals(List.of(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK), keys);
		assertTrue(activity.isFinishing());
	}

	private void pressBack() {
		// Both halves of the press are sent, then the looper runs anything the key posted.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}
}
