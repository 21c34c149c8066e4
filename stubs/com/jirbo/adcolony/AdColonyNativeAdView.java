// Stand-in for the AdColony ad SDK's native ad view: it holds nothing.
package com.jirbo.adcolony;

public class AdColonyNativeAdView {
}
