/* Stand-in for the ad mediation SDK's older banner callbacks (the SDK is not rebuilt here). */
package com.galribex;

public interface AdViewInterface {
	void onClickAd();

	void onDisplayAd();
}
