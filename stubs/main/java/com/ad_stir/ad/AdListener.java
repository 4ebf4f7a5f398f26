/* Stand-in for the AdStir ad SDK's ad listener (the SDK is not rebuilt here). */
package com.ad_stir.ad;

public interface AdListener {
	void onReceived(BaseAdView adView);

	void onFailed(BaseAdView adView);

	void onError(BaseAdView adView, AdErrorCode code);
}
