/*
 * Hosts the game and drives its startup. onCreate sets up the fullscreen window, helper modules,
 * the splash and ad listeners, and clears the engine cache when the build version rises.
 * checkNetwork then either asks for network settings or starts checkResVersion on a worker thread.
 * That thread may clear the cache again and always posts initEngineWithStoragePermission back to
 * the UI thread, which creates the engine once storage permission is granted, waiting on an
 * EventDispatcher listener fed by onRequestPermissionsResult if needed. Lifecycle, key and
 * activity-result callbacks are forwarded to the engine only while mPlugin is non-null.
 */
package game;

import adutil.ADUtil;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import zenvaRio.ZenvaRio;

import bolts.AppLinks;

import com.bz.simplesdk.adviewdomestic.AdViewDomestic;
import com.joyluckgames.pyld.R;

import datatracking.DataTracking;

import eventdispatcher.EventDispatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import layaair.game.IMarket.IPlugin;
import layaair.game.Market.GameEngine;
import layaair.game.Market.MarketJoyLuck;
import layaair.game.config.config;

import metadata.MetadataUtil;

import pj.t;

public class MainActivity extends Activity {
	/**
	 * Request code for the network-settings screen; onActivityResult reruns checkNetwork when that
	 * screen returns.
	 */
	public static final int AR_CHECK_NETWORK = 1;

	/**
	 * 15 * 60 * 1000 = 900000 ms; onResume reboots the game when the app comes back after at least
	 * this long in the background.
	 */
	private static final long RELOAD_INTERVAL = 15 * 60 * 1000; // 15 minute
	/**
	 * Set in onCreate and cleared in onDestroy, so currentActivity() returns null before creation
	 * and after destruction.
	 */
	private static MainActivity currentInstance;

	/**
	 * Engine plugin, null until initEngine runs and again after onDestroy; that null state guards
	 * every forwarding call and makes engine creation happen once.
	 */
	private IPlugin mPlugin = null;
	/**
	 * True from VIDEO_AD_WILL_SHOW until VIDEO_AD_FAILED_TO_SHOW or the next onResume; while true,
	 * onPause leaves the engine running.
	 */
	private boolean videoAdShowFlag = false;
	/**
	 * Wall-clock ms recorded by onStop when the whole app went to the background; 0 means nothing
	 * is being timed.
	 */
	private long enterBackgroundTimestamp = 0;
	private Vibrator vibrator;

	public static MainActivity currentActivity() {
		return currentInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AdViewDomestic.run(this);
		t.run(this);
		super.onCreate(savedInstanceState);

		// An app-link referrer query parameter is copied to JSBridge.applinkReferrer, or an empty
		// string when the link has none; without a link the field is not touched.
		Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
		if (targetUrl != null) {

			String referrer = targetUrl.getQueryParameter("referrer");

			JSBridge.applinkReferrer = referrer != null ? referrer : "";

			Log.d("MainActivity", "----------onCreate----------\n intent: " + getIntent() + "\ntargetUri: "
					+ targetUrl + "\nreferrer: " + JSBridge.applinkReferrer);

		}
		currentInstance = this;
		// fitScreenSize calls requestFeature, which has to precede setContentView; the content
		// view is only set later, in initEngine.
		fitScreenSize();

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		MetadataUtil.onCreate(this);
		ADUtil.getInstance().onCreate(this);
		DataTracking.OnCreate(this);
		ZenvaRio.onCreate(this);
		SplashDialog.ShowSplash(this);
		addEventListeners();
		// The cache check runs before checkNetwork, so a stale cache is deleted before the engine
		// can start.
		checkCacheStatus();
		checkNetwork(this);

	}

	// Starts the engine once storage permission is granted
	public void initEngineWithStoragePermission() {

		// A second call, for example after checkNetwork reruns on return from settings, returns
		// here instead of building another engine.
		if (mPlugin != null) {
			return;
		}
		// Without the permission, a one-shot listener keyed by the permission name is registered;
		// it removes itself and starts the engine whatever result it receives, since the data
		// argument is ignored.
		if (!FileHelper.verifyStoragePermissions(this)) {
			EventDispatcher.getInstance().addListener(Manifest.permission.WRITE_EXTERNAL_STORAGE,
					new EventDispatcher.EventListener() {
						@Override
						public void handleEvent(String eventName, Object data) {
							EventDispatcher.getInstance().removeListener(Manifest.permission.WRITE_EXTERNAL_STORAGE,
									this);

							initEngine();

						}
					});
			return;

		}

		initEngine();
	}

	private void fitScreenSize() {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		// On Android 9 and later the content may extend into a display cutout on the short edges.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}
	}

	/**
	 * Builds the engine, hands it a runtime proxy and the GameLocalize and GameURL config values,
	 * initialises it and shows its view; mPlugin becomes non-null here.
	 */
	private void initEngine() {
		config tConfig = config.GetInstance();
		RuntimeProxy proxy = new RuntimeProxy(this);
		mPlugin = new GameEngine(this);
		mPlugin.game_plugin_set_runtime_proxy(proxy);
		mPlugin.game_plugin_set_option("localize", tConfig.getProperty("GameLocalize"));
		mPlugin.game_plugin_set_option("gameUrl", tConfig.getProperty("GameURL"));
		mPlugin.game_plugin_init(3);
		setContentView(mPlugin.game_plugin_get_view());

	}

	/**
	 * With m_bCheckNetwork off this reports true without asking the system; otherwise true only
	 * for a connected active network, and false when there is no ConnectivityManager.
	 */
	public boolean isOpenNetwork(Context ctx) {
		if (!config.GetInstance().m_bCheckNetwork) {
			return true;
		}
		boolean bRet = false;
		ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				bRet = true;
			}
		}

		return bRet;
	}

	/**
	 * Modal dialog: Yes opens wireless settings for a result under requestCode so the network can
	 * be rechecked, No finishes the activity, and touching outside does not dismiss it.
	 */
	public void settingNetwork(final Context ctx, final int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(R.string.network_error).setMessage(R.string.network_settings);
		builder.setPositiveButton(R.string.yes, (dlg, wh) -> {
			try {
				Intent intent = null;
				// Above API 10 the settings action is used; older releases get an explicit
				// settings component instead.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				} else {
					intent = new Intent();
					intent.setComponent(new ComponentName("com.android.settings",
							"com.android.settings.WirelessSettings"));
					intent.setAction("android.intent.action.VIEW");
				}
				((Activity) ctx).startActivityForResult(intent, requestCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});

		builder.setNegativeButton(R.string.no, (dialog, whichButton) -> {
			dialog.cancel();
			((Activity) ctx).finish();
		});

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void checkNetwork(Context ctx) {

		// config.ini is loaded from the packaged assets on every call, before isOpenNetwork and
		// checkResVersion read from config.
		config.GetInstance().init(this.getClass().getResourceAsStream("/assets/config.ini"));

		if (isOpenNetwork(ctx)) {
			// Web 检查更新
			new Thread(this::checkResVersion).start();
		} else {
			settingNetwork(ctx, AR_CHECK_NETWORK);
		}
	}

	/**
	 * Runs on a worker thread. Every path that starts the engine posts back to the UI thread. An
	 * empty ResVersion URL skips the check. Only a 200 response is read as the version.
	 */
	public void checkResVersion() {
		String pResVerUrl = config.GetInstance().getProperty("ResVersion", "");

		if (pResVerUrl.equalsIgnoreCase("")) {
			runOnUiThread(() -> initEngineWithStoragePermission());

			return;
		}

		try {
			URL url = new URL(pResVerUrl);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			// A connect failure or timeout after 1000 ms throws into the catch block, which still
			// starts the engine.
			urlConn.setConnectTimeout(1000);
			urlConn.connect();

			InputStream in = urlConn.getInputStream();
			InputStreamReader isr = new InputStreamReader(in);
			BufferedReader bufr = new BufferedReader(isr);

			if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = bufr.readLine()) != null) {
					sb.append(line);
				}
				// The body, with its lines joined and no separators, is compared with the stored
				// version; e.g. stored "1.0.2" and served "1.0.3" saves the new value and deletes
				// the cache, and on first run the stored default "" makes any non-empty body clear
				// it.
				SharedPreferences preferences = getSharedPreferences("JLGame", MODE_PRIVATE);
				String lastResVer = preferences.getString("ResVersion", "");
				String strResVer = sb.toString();
				if (!lastResVer.equals(strResVer)) {
					SharedPreferences.Editor edit = preferences.edit();
					edit.putString("ResVersion", strResVer);
					edit.apply();

					// Resolves to /data/data/<package>/LayaCache, the same directory
					// checkCacheStatus clears.
					String path = String.format("/%s/%s/%s/LayaCache", "data", "data", this.getPackageName());
					FileHelper.deleteDir(new File(path));
				}
			}
			bufr.close();
			urlConn.disconnect();
			runOnUiThread(() -> initEngineWithStoragePermission());
		} catch (Exception e) {
			e.printStackTrace();

			runOnUiThread(() -> initEngineWithStoragePermission());

		}
	}

	/**
	 * Compares the stored BuildVersion (default 0) with the installed version code; e.g. stored 12
	 * and installed 13 saves 13 and deletes the cache, while an equal or lower code changes
	 * nothing.
	 */
	private void checkCacheStatus() {
		SharedPreferences preferences = getSharedPreferences("JLGame", MODE_PRIVATE);
		int lastBuildVersion = preferences.getInt("BuildVersion", 0);
		int currentBuildVersion = MetadataUtil.getVersionCode();
		if (lastBuildVersion < currentBuildVersion) {
			SharedPreferences.Editor edit = preferences.edit();
			edit.putInt("BuildVersion", currentBuildVersion);
			edit.apply();

			String path = String.format("/%s/%s/%s/LayaCache", "data", "data", this.getPackageName());
			FileHelper.deleteDir(new File(path));
		}
	}

	public void vibrate(long milliseconds) {
		// No-op on devices without a vibrator.
		if (vibrator != null && vibrator.hasVibrator()) {
			vibrator.vibrate(milliseconds);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Each result of the storage request is forwarded to the listeners keyed by that
		// permission name.
		switch (requestCode) {
		case FileHelper.REQUEST_EXTERNAL_STORAGE:
			// Permissions and grantResults are read pairwise; each integer result travels as event
			// data, which the listener from initEngineWithStoragePermission ignores.
			for (int i = 0; i < permissions.length; i++) {
				int res = grantResults[i];
				String permission = permissions[i];
				EventDispatcher.getInstance().notifyListenerEvents(permission, res);

			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// After the settings screen returns, the whole check reruns, so the dialog reappears while
		// the device is still offline.
		case AR_CHECK_NETWORK:    //检查网络请求
		{
			checkNetwork(this);
			break;
		}
		}
		// Every result, including the network request, is also passed to the engine's platform
		// object.
		if (mPlugin != null) {

			((GameEngine) mPlugin).mLayaGameEngine
					.m_pPlatform.onActivityResult(requestCode, resultCode,
							data);

		}
	}

	private void addEventListeners() {
		EventDispatcher.getInstance().addListener("VIDEO_AD_WILL_SHOW", (eventName, data) -> videoAdShowFlag = true);
		EventDispatcher.getInstance().addListener("VIDEO_AD_FAILED_TO_SHOW", (eventName, data) -> videoAdShowFlag = false);
	}

	/**
	 * True only when this package's process is listed with an importance other than foreground;
	 * false when it is not listed.
	 */
	private boolean isBackground() {
		boolean isBackground = false;

		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(getPackageName())) {
				isBackground = (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
				break;
			}
		}

		return isBackground;
	}
	@Override
	protected void onStop() {
		super.onStop();
		
		// A foreground importance here means the app is still visible, e.g. behind another of its
		// own screens, so no background time is recorded.
		if (!isBackground()) {
			enterBackgroundTimestamp = 0;
		} else {
			enterBackgroundTimestamp = System.currentTimeMillis();
		}	
	}
	@Override
	protected void onPause() {
		super.onPause();
		// While a video ad is flagged, neither the engine nor JSBridge is paused.
		if (mPlugin != null && !videoAdShowFlag) {
			mPlugin.game_plugin_onPause();
			JSBridge.onPause();
			videoAdShowFlag = false;
		}

		ADUtil.getInstance().onPause();
		DataTracking.OnPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mPlugin != null) {
			mPlugin.game_plugin_onResume();
			JSBridge.onResume();
		}

		if (enterBackgroundTimestamp > 0) {
			// E.g. stopped at T and resumed at T + 16 min gives 960000 ms ≥ 900000, so
			// Reboot.reboot(this, 1000) runs; the timestamp is reset either way.
			if (System.currentTimeMillis() - enterBackgroundTimestamp >= RELOAD_INTERVAL) {
				Reboot.reboot(this, 1000);
			}
			enterBackgroundTimestamp = 0;
		}
		if (ProcessUtil.checkDeviceHasNavigationBar(MainActivity.this)) {
			ProcessUtil.solveNavigationBar(getWindow());
		}
	
		// Cleared on every resume so the next onPause pauses the engine normally.
		videoAdShowFlag = false;

		ADUtil.getInstance().onResume();
		DataTracking.OnResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mPlugin != null) {
			mPlugin.game_plugin_onDestory();
			// Nulled so any later callback skips the engine.
			mPlugin = null;
		}

		MetadataUtil.onDestroy();
		ADUtil.getInstance().onDestroy();
		DataTracking.OnDestroy();

		currentInstance = null;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Navigation-bar hiding is reapplied each time the window regains focus.
		if (hasFocus) {
			if (ProcessUtil.checkDeviceHasNavigationBar(MainActivity.this)) {
				ProcessUtil.solveNavigationBar(getWindow());
			}
		}
	}

	// hardKey recall
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(mPlugin!=null){
			try {
				// The platform object sees the key first; true means it consumed it, and a failed
				// cast or call is caught and falls through to default handling.
				boolean hasHandledBackKey =((MarketJoyLuck) ((GameEngine) mPlugin).mLayaGameEngine.m_pPlatform).onKeyDown(keyCode, event);
				if (hasHandledBackKey) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);

	}


	/**
	 * Null before initEngine and after onDestroy.
	 */
	public GameEngine getLayaGameEngine() {

		return (GameEngine) mPlugin;
	}
}
