package layaair.game.browser;

import android.util.Log;

/**
 * Stand-in for the game engine runtime's Java-to-JS callbacks. There is no JS engine here: each
 * callback is written to the log under "ExportJavaFunction" as class.method(value).
 */
public class ExportJavaFunction {
	public static void CallBackToJS(Class<?> cls, String methodName, Object value) {
		Log.i("ExportJavaFunction", cls.getName() + "." + methodName + "(" + value + ")");
	}
}
