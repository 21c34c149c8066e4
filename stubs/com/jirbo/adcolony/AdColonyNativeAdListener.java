// Stand-in for the AdColony ad SDK's native ad listener.
package com.jirbo.adcolony;

public interface AdColonyNativeAdListener {

	void onAdColonyNativeAdStarted(boolean started, AdColonyNativeAdView view);

	void onAdColonyNativeAdFinished(boolean finished, AdColonyNativeAdView view);
}
