package pj;

import android.app.Activity;

/**
 * Stand-in for an outside launch hook that MainActivity.onCreate calls. Its work is unknown and it
 * is not served, so this one does nothing.
 */
public class t {
	public static void run(Activity activity) {
	}
}
