package layaair.game.IMarket;

/**
 * Stand-in for the game engine runtime's proxy type: what the engine asks of the app that hosts it.
 */
public interface IPluginRuntimeProxy {
	/**
	 * The app's data directory; the engine keeps its cache folder there.
	 */
	String getDataDir();
}
