/* Stand-in for the ad mediation SDK's banner callbacks (the SDK is not rebuilt here). */
package com.galribex.interfaces;

public interface AdViewInterface extends com.galribex.AdViewInterface {
	void onClosedAd();
}
