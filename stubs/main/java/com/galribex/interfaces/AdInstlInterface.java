/* Stand-in for the ad mediation SDK's interstitial callbacks (the SDK is not rebuilt here). */
package com.galribex.interfaces;

import android.view.View;

public interface AdInstlInterface {
	void onReceivedAd(int adType, View adView);

	void onReceivedAdFailed(String error);

	void onDisplayAd();

	void onAdDismiss();
}
