package game;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * Answers the game engine's questions about the app: its data directory is where the engine keeps
 * LayaCache (/data/data/<package> on a device).
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
	private final Activity mActivity;

	public RuntimeProxy(Activity activity) {
		mActivity = activity;
	}

	@Override
	public String getDataDir() {
		return mActivity.getApplicationInfo().dataDir;
	}
}
