/*
 * Stand-in for the AdStir ad SDK's interstitial (the SDK is not rebuilt here): load() answers at
 * once that the setting was received, and show() opens a plain orange placeholder dialog.
 */
package com.ad_stir.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdstirInterstitial {
	public interface AdstirInterstitialListener {
		void onReceiveSetting();

		void onFailedToReceiveSetting();
	}

	private AdstirInterstitialListener listener;

	public AdstirInterstitial(String mediaId, int spotNo) {
	}

	public void setListener(AdstirInterstitialListener listener) {
		this.listener = listener;
	}

	public void load() {
		listener.onReceiveSetting();
	}

	public void show(Activity activity) {
		View placeholder = new View(activity);
		placeholder.setBackgroundColor(Color.rgb(230, 140, 30));
		int size = (int) (280 * activity.getResources().getDisplayMetrics().density);
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(placeholder, new ViewGroup.LayoutParams(size, size));
		dialog.show();
	}
}
