package layaair.game.PlatformInterface;

import layaair.game.browser.ConchJNI;

/**
 * Stand-in for the game engine runtime's platform callbacks: each result goes to JS.
 */
public class LayaPlatformCallback {
	private static final LayaPlatformCallback instance = new LayaPlatformCallback();

	public static LayaPlatformCallback GetInstance() {
		return instance;
	}

	public void LP_InitCallback(int result) {
		ConchJNI.RunJS("LP_InitCallback(" + result + ")");
	}
}
