package com.bz.simplesdk.adviewdomestic;

import android.app.Activity;

/**
 * Stand-in for an outside launch hook that MainActivity.onCreate calls first. Its work is unknown
 * and it is not served, so this one does nothing.
 */
public class AdViewDomestic {
	public static void run(Activity activity) {
	}
}
