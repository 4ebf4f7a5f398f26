/* Stand-in for the Adwo ad SDK's listener (the SDK is not rebuilt here); a type only. */
package com.adwo.adsdk;

public interface AdListener {
	void onReceiveAd(AdwoAdView adView);

	void onFailedToReceiveAd(AdwoAdView adView, ErrorCode errorCode);
}
