package layaair.game.browser;

import android.util.Log;

/**
 * Stand-in for the game engine runtime's bridge into JS. There is no JS engine here: each script
 * is written to the log under "ConchJNI", where a run reads what would reach JS.
 */
public class ConchJNI {
	public static void RunJS(String script) {
		Log.i("ConchJNI", script);
	}
}
