// Stand-in for the MobileCore ad SDK's callback on a shown interstitial.
package com.ironsource.mobilcore;

public interface CallbackResponse {

	enum TYPE {
		INTERSTITIAL_CLOSED
	}

	void onConfirmation(TYPE type);
}
