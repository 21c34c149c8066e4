// Stand-in for the AdColony ad SDK, which can't be had: it plays no ad.
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony {

	public static void pause() {
	}

	public static void resume(Activity activity) {
	}
}
