// Stand-in for the AdColony ad SDK's native ad mute listener.
package com.jirbo.adcolony;

public interface AdColonyNativeAdMutedListener {

	void onAdColonyNativeAdMuted(AdColonyNativeAdView view, boolean muted);
}
