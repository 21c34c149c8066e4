// Stand-in for the MobileCore ad SDK, which can't be had: it keeps the ad
// units that init gets, reports each of them ready and shows no ad.
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore {

	public enum LOG_TYPE {
		DEBUG
	}

	public enum AD_UNITS {
		STICKEEZ, INTERSTITIAL
	}

	public enum AD_UNIT_SHOW_TRIGGER {
		APP_START, APP_EXIT
	}

	private static AD_UNITS[] adUnits = new AD_UNITS[0];

	public static void init(Activity activity, String devHash,
			UserProperties userProperties, LOG_TYPE logType, AD_UNITS... units) {
		adUnits = units;
	}

	public static void setAdUnitEventListener(AdUnitEventListener listener) {
		// Nothing to load: every unit is ready at once
		for (AD_UNITS adUnit : adUnits) {
			listener.onAdUnitEvent(adUnit,
					AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY);
		}
	}

	public static void showInterstitial(Activity activity,
			AD_UNIT_SHOW_TRIGGER trigger, CallbackResponse callback) {
		if (callback != null) {
			callback.onConfirmation(CallbackResponse.TYPE.INTERSTITIAL_CLOSED);
		}
	}

	public static void showStickee(Activity activity) {
	}
}
