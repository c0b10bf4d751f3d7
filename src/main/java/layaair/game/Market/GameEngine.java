package layaair.game.Market;

import android.content.Context;
import android.view.View;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.conch.LayaConch5;

/**
 * The game engine plug-in that MainActivity drives. It owns the engine, with MarketJoyLuck as its
 * platform, and forwards the options, the start and the life cycle to it.
 */
public class GameEngine implements IPlugin {
	public LayaConch5 mLayaGameEngine;

	public GameEngine(Context context) {
		mLayaGameEngine = new LayaConch5(context);
		mLayaGameEngine.m_pPlatform = new MarketJoyLuck();
	}

	@Override
	public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
		mLayaGameEngine.setRuntimeProxy(proxy);
	}

	/**
	 * Takes "gameUrl" and "localize"; other keys are ignored.
	 */
	@Override
	public void game_plugin_set_option(String key, String value) {
		if ("gameUrl".equals(key)) {
			mLayaGameEngine.setGameUrl(value);
		} else if ("localize".equals(key)) {
			mLayaGameEngine.setLocalize(value);
		}
	}

	@Override
	public void game_plugin_init(int version) {
		mLayaGameEngine.onCreate();
	}

	@Override
	public View game_plugin_get_view() {
		return mLayaGameEngine.getView();
	}

	@Override
	public void game_plugin_onPause() {
		mLayaGameEngine.onPause();
	}

	@Override
	public void game_plugin_onResume() {
		mLayaGameEngine.onResume();
	}

	@Override
	public void game_plugin_onDestory() {
		mLayaGameEngine.onDestroy();
	}
}
